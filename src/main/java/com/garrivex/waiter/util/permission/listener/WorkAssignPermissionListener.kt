/*
 * Handles permission results through dialogs and offers open hooks that subclasses override to
 * react. Acceptance goes straight to onFinally. A denial reuses the rationale dialog, whose
 * buttons call onRenewRequestPermissions or onCloseShowRationale. The never-ask-again dialog
 * either closes or opens the app's system settings page for a result. Every path ends by calling
 * onFinally, so it runs once per handled outcome.
 */
package com.garrivex.waiter.util.permission.listener

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.garrivex.fuwyun.commonbase.permission.IPermissionListenerWrap
import com.garrivex.fuwyun.commonbase.widget.dialog.DialogUtil
import com.garrivex.waiter.R

open class WorkAssignPermissionListener : IPermissionListenerWrap.IPermissionListener {
    val context: Context
    constructor(context: Context) {
        this.context = context
    }
    override fun onAccepted() {
        onFinally()
    }

    /**
     * 拒绝 重新请求权限
     */
    override fun onShowRationale() {
        // The positive button asks for the permissions again before onFinally. The dialog cannot
        // be cancelled, so one of its two buttons must close it.
        val sAlertDialog = DialogUtil.getAlertDialog(context, getShowRationale(), "允许",DialogInterface.OnClickListener{
            dialog: DialogInterface, which: Int ->
            onRenewRequestPermissions()
            onFinally()
        })
        sAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"关闭",DialogInterface.OnClickListener { dialog, which ->
            onCloseShowRationale()
            sAlertDialog.dismiss()
            onFinally()
        })
        sAlertDialog.setCancelable(false)
        sAlertDialog.show()
        // Button colours are set after show(), since getButton returns the buttons only once the
        // dialog has been shown.
        sAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(sAlertDialog.context.resources.getColor(R.color.black))
        sAlertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(sAlertDialog.context.resources.getColor(R.color.colorPrimary))
    }

    /**
     * 用户点了拒绝和不再询问，下次再进权限申请的回调
     */
    override fun OnPermissionDenied() {
        // A denial is handled exactly like a rationale request.
        onShowRationale()
    }

    /**
     * 已设置不再提醒时，提醒用户到系统权限设置中手动开启权限
     */
    override fun showNeverAskAgain() {
        val sAlertDialog = DialogUtil.getAlertDialog(context, "权限设置提示", getShowNeverAskAgain(),
            "取消", "进入设置",false,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                onNeverAskAgainClose()
                onFinally() },
            DialogInterface.OnClickListener { dialog, which ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package-scheme URI points the settings screen at this app. The cast that
                // follows requires context to be an Activity, and getSettingResultCode tags the
                // result.
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                (context as Activity).startActivityForResult(intent, getSettingResultCode())
                dialog.dismiss()
                onFinally() })
        sAlertDialog.show()
        sAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(sAlertDialog.context.resources.getColor(R.color.black))
        sAlertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(sAlertDialog.context.resources.getColor(R.color.colorPrimary))
    }

    open fun onRenewRequestPermissions(){

    }

    open fun onCloseShowRationale(){

    }

    open fun onFinally(){

    }

    open fun getShowNeverAskAgain():String{
        return "应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限"
    }

    open fun getShowRationale():String{
        return  "您必须允许相关权限,才可以继续操作！"
    }

    open fun onNeverAskAgainClose(){

    }

    open fun getSettingResultCode(): Int {
        return REQUEST_PERMISSION_CODE
    }

    companion object{
        /**
         * The default request code is 10011. It can be written only inside this class, and
         * subclasses may return another value from getSettingResultCode.
         */
        var REQUEST_PERMISSION_CODE:Int = 10011
            private set
    }
}
