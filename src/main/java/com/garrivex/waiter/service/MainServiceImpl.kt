/*
 * Implements MainService so that other modules can open this app's screens and set up push. Each
 * method either builds an Intent for the matching activity or service and starts it, or hands off
 * to PushSdkManager for the register id and alias. Scan results decide which screen opens from how
 * many work orders came back.
 */
package com.garrivex.waiter.service

import android.content.Context
import android.content.Intent
import com.garrivex.congge.pushsdk.PushSdkManager
import com.garrivex.fuwyun.commonbase.bean.WorkDetialBean
import com.garrivex.fuwyun.commonbase.bean.WorkDtBean
import com.garrivex.fuwyun.commonbase.constant.Constants
import com.garrivex.fuwyun.commonbase.router.service.MainService
import com.garrivex.fuwyun.commonbase.ui.BaseFragment
import com.garrivex.waiter.activity.DoingUnDoActivtiy
import com.garrivex.waiter.activity.MainActivity
import com.garrivex.waiter.activity.ScanListActivity
import com.garrivex.waiter.activity.WorkDetilActivity
import java.io.Serializable

class MainServiceImpl : MainService {
    override fun startActivityMain(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    override fun startActivityMain(context: Context, intent: Intent) {
        // The given intent keeps its extras and flags; only its target becomes MainActivity.
        intent.setClass(context, MainActivity::class.java)
        context.startActivity(intent)
    }

    override fun startAppVersionSerVice(context: Context) {
        // The flag is cleared before each start request.
        AppVersionService.isRun = false
        context.startService(Intent(context, AppVersionService::class.java))
    }

    override fun startActivityDoUndo(context: BaseFragment, doUndo: String) {
        context.startActivity(DoingUnDoActivtiy::class.java, doUndo)
    }

    override fun startActivityDetail(context: Context, workDetail: WorkDetialBean) {
        context.startActivity(Intent(context, WorkDetilActivity::class.java)
                .putExtra("work_id", workDetail.`object` as Serializable))
    }

    override fun getPushRegisterId(context: Context): String {
        return PushSdkManager.form().getPushRegisterId(context)
    }

    /**
     * Null or empty alias removes the alias; PUSH_SEQUENCE is used as the sequence number for both
     * set and delete.
     */
    override fun registerPushAlias(context: Context, alias: String?) {
        if (alias.isNullOrEmpty()) PushSdkManager.form().deleteAlias(context, Constants.PUSH_SEQUENCE) else
            PushSdkManager.form().setAlias(context, Constants.PUSH_SEQUENCE, alias)
    }

    override fun onScanWorkOrderResult(context: Context, result: WorkDtBean) {
        try {
            // Copying into an ArrayList gives a Serializable list for the extra; a null object
            // list throws here and is caught below.
            val workDt = ArrayList(result.`object`)
            // More than one order opens the list screen, exactly one opens its detail with type 1,
            // and zero opens nothing.
            if (workDt.size > 1) {
                context.startActivity(Intent(context, ScanListActivity::class.java)
                        .putExtra("infoList", workDt))
            } else if (workDt.size == 1) {
                context.startActivity(Intent(context, WorkDetilActivity::class.java)
                        .putExtra("work_id", workDt[0] as Serializable)
                        .putExtra("type", 1))
            }
        } catch (e: Exception) {
            // Any failure, including a failed cast, is printed and swallowed, so no screen opens.
            e.printStackTrace()
        }
    }
}
