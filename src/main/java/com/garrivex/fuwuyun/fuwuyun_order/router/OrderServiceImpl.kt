/*
 * Implements the order service for other modules: it opens the capture screen, either plainly or
 * for a result depending on the sign of the request code, and swaps NewOrderFragment into a given
 * container.
 */
package com.garrivex.fuwuyun.fuwuyun_order.router

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.garrivex.fuwuyun.fuwuyun_order.NewOrderFragment
import com.garrivex.fuwuyun.fuwuyun_order.ui.CaptureActivity
import com.garrivex.fuwyun.commonbase.router.service.OrderService
import com.garrivex.fuwyun.commonbase.ui.BaseActivity
import com.garrivex.fuwyun.commonbase.utils.FragmentOperateUtil

class OrderServiceImpl : OrderService {


    /**
     * A negative requestCode opens the capture screen without expecting a result and passes parmas
     * along; otherwise parmas is ignored.
     */
    override fun startForResultCapture(activity: BaseActivity, parmas: Any?, requestCode: Int) {
        if (requestCode < 0)
            // With a negative code the screen is started with no result expected, so the caller
            // gets nothing back.
            activity.startActivity(CaptureActivity::class.java, parmas)
        else
            activity.startActivityForResult(CaptureActivity::class.java, 2, requestCode)
    }

    override fun goOrderFragment(activity: FragmentActivity, content: Int, bundle: Bundle?): Fragment? {
        // Replaces whatever occupies the content container, tagging the fragment
        // "NewOrderFragment", and returns whatever the helper returns, which may be null.
        return FragmentOperateUtil.replaceFragment(activity.supportFragmentManager, NewOrderFragment::class.java, content, "NewOrderFragment", bundle, true)
    }
}
