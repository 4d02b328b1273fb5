/*
 * Attaches the one shared EachPermissionFragment to the given activity and wraps it, so that
 * permission requests and their listener are passed to that fragment. Call init before
 * requestPermissions. Each init call makes a new helper, but every helper points at the same
 * fragment instance.
 */
package com.garrivex.fuwyun.commonbase.permission

import android.support.v4.app.FragmentActivity

/**
 * 权限申请：把共用的EachPermissionFragment加入activity，由它发起申请并回调
 */
class PermissionsHelper private constructor(private val fragment: EachPermissionFragment) {

    companion object {
        private const val TAG = "EachPermissionFragment"

        fun init(activity: FragmentActivity): PermissionsHelper {
            val fragment = EachPermissionFragment.instance
            // The fragment is moved only when it belongs to a different activity. Calling init
            // again from the same activity leaves it in place and does not add it twice.
            if (fragment.activity !== activity) {
                // 还挂在其他activity上时先移除
                fragment.fragmentManager?.beginTransaction()?.remove(fragment)?.commitNowAllowingStateLoss()
                // commitNowAllowingStateLoss runs the add at once, so the fragment is attached
                // before requestPermissions can be called on the returned helper.
                activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            }
            return PermissionsHelper(fragment)
        }
    }

    fun requestPermissions(permissions: Array<String>, listener: IPermissionListenerWrap.IPermissionListener) {
        fragment.requestPermissions(permissions, listener)
    }
}
