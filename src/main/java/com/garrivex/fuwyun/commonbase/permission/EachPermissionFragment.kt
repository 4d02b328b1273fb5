/*
 * A headless helper fragment that issues runtime permission requests and routes each result to a
 * listener by request code. requestPermissions stores an IPermissionListener under a random code,
 * and requestEachPermissions stores an IEachPermissionListener. onRequestPermissionsResult hands
 * every result to both handlers. Each handler acts only if its own map holds the code and then
 * removes that entry, so a listener fires at most once. The fragment must be attached to a
 * FragmentActivity before results arrive, because rationale checks use mActivity.
 */
package com.garrivex.fuwyun.commonbase.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.garrivex.fuwyun.commonbase.permission.IPermissionListenerWrap.IEachPermissionListener
import com.garrivex.fuwyun.commonbase.permission.IPermissionListenerWrap.IPermissionListener
import java.util.Random

/**
 * 辅助fragment
 */
class EachPermissionFragment : Fragment() {

    companion object {
        /**
         * One shared instance is created lazily under a lock. This object does not itself add the
         * fragment to any activity.
         */
        val instance: EachPermissionFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            EachPermissionFragment()
        }
    }

    private lateinit var mActivity: FragmentActivity
    private val mCallbacks: MutableMap<Int, IPermissionListener> = mutableMapOf()
    private val mEachCallbacks: MutableMap<Int, IEachPermissionListener> = mutableMapOf()
    private val mCodeGenerator: Random = Random()
    private var requestPermissions: Array<out String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the pending callback maps across configuration changes, so
        // a result that arrives after a rotation still finds its listener.
        retainInstance = true
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Precondition: the host must be a FragmentActivity, otherwise this cast throws.
        mActivity = context as FragmentActivity
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionCallBack(requestCode, permissions, grantResults)
        handleEachPermissionCallBack(requestCode, permissions, grantResults)
    }

    private fun handlePermissionCallBack(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val permissionListener = mCallbacks[requestCode] ?: return
        mCallbacks.remove(requestCode)

        //遇到第一个被拒绝的权限时，判断用户是否选择了不再询问
        var hasAccept = false
        var neverAskFlag = false
        // The loop stops at the first denial. For example, [GRANTED, DENIED] gives hasAccept
        // false, with neverAskFlag taken from the second permission. An empty grantResults leaves
        // both flags false.
        for (index in grantResults.indices) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                hasAccept = true
            } else {
                hasAccept = false
                neverAskFlag = !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[index])
                break
            }
        }
        // This is true only when the same permission list, compared by content, arrived in the
        // previous result handled here.
        val requestFlag = if (this.requestPermissions == null) false else this.requestPermissions!!.contentEquals(permissions)
        // A first denial that allows asking again calls OnPermissionDenied. The same denial on a
        // repeated identical request calls onShowRationale instead.
        if (hasAccept && !neverAskFlag) {
            permissionListener.onAccepted()
        } else if (requestFlag && !neverAskFlag) {
            permissionListener.onShowRationale()
        } else if (neverAskFlag) {
            permissionListener.showNeverAskAgain()
        } else {
            permissionListener.OnPermissionDenied()
        }
        // This remembers the current permissions for the comparison made on the next result.
        this.requestPermissions = permissions
    }

    private fun handleEachPermissionCallBack(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val eachPermissionListener = mEachCallbacks[requestCode] ?: return
        mEachCallbacks.remove(requestCode)

        // Every permission is reported separately through onAccepted. A denial records whether a
        // rationale may still be shown, and false there means the user chose never ask again.
        grantResults.forEachIndexed { index, grantResult ->
            val permission = permissions[index]
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                //用户已允许
                eachPermissionListener.onAccepted(Permission(permission, true))
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    //用户拒绝
                    eachPermissionListener.onAccepted(Permission(permission, false, true))
                } else {
                    //用户拒绝且点击了不再询问
                    eachPermissionListener.onAccepted(Permission(permission, false, false))
                }
            }
        }
    }

    fun requestPermissions(permissions: Array<String>, callback: IPermissionListener){
        val requestCode = codeGenerate(mCallbacks)
        mCallbacks[requestCode] = callback
        // Fragment.requestPermissions sends the result back to this fragment's
        // onRequestPermissionsResult with the same code.
        requestPermissions(permissions, requestCode)
    }

    fun requestEachPermissions(callback: IEachPermissionListener, vararg permissions: String) {
        val requestCode = codeGenerate(mEachCallbacks)
        mEachCallbacks[requestCode] = callback
        // The vararg array is passed as it is, so the result lists the permissions in the caller's
        // order.
        requestPermissions(permissions, requestCode)
    }

    private fun <M : MutableMap<Int, *>> codeGenerate(map: M): Int {
        // Codes are drawn from 0 until 0xffff (0..65534) and redrawn until unused in both maps, so
        // no two pending requests, of either kind, share a code.
        var requestCode: Int
        do {
            requestCode = mCodeGenerator.nextInt(0xffff)
        } while (map.keys.contains(requestCode) || mCallbacks.containsKey(requestCode) || mEachCallbacks.containsKey(requestCode))
        return requestCode
    }

}
