/*
 * Implements the PersonalService router contract, so other modules can open this module's screens
 * through the interface alone. One method starts PrivacyPolicyActivity; the other places a
 * MineFragment into a caller-supplied container through FragmentOperateUtil.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.routerimpl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.garrivex.fuwuyun.fuwuyun_personal.ui.MineFragment
import com.garrivex.fuwuyun.fuwuyun_personal.ui.PrivacyPolicyActivity
import com.garrivex.fuwyun.commonbase.router.service.PersonalService
import com.garrivex.fuwyun.commonbase.utils.FragmentOperateUtil

class PersonalServiceImpl:PersonalService{
    override fun startPrivacyPolicyActivity(activity: Context) {
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
    }

    /**
     * content is the container view id and bundle becomes the fragment's arguments. The fragment
     * is tagged "MineFragment", and the result comes straight from replaceFragment, so it may be
     * null.
     */
    override fun goMineFragment(activity: FragmentActivity, content: Int, bundle: Bundle?): Fragment? {
        return FragmentOperateUtil.replaceFragment(
                activity.supportFragmentManager,
                MineFragment::class.java,
                content,
                "MineFragment",
                bundle,
                true
        )
    }


}
