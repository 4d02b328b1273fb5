/*
 * Holds file paths and shared-preference key names. The paths are computed once, when the object
 * is first touched, so CommonExt.context must be ready by then. The user key names are readable
 * everywhere but can only be changed inside this object.
 */
package com.garrivex.fuwyun.commonbase.constant

import android.os.Environment
import com.garrivex.fuwyun.commonbase.CommonExt
import java.io.File

object Constants {

    /**
     * Ends in a slash so the sub-directories below append their names directly.
     */
    val PATH_SD: String = Environment.getExternalStorageDirectory().path + "/WQ/"
    @JvmStatic
    val DIR_IMG = "$PATH_SD" + "image/"
    val DIR_RECORD = "$PATH_SD" + "record/"
    val CACHE_DIR = CommonExt.context.cacheDir
    /** Null while external storage is unmounted or unavailable. */
    @JvmStatic
    var EXTERNAL_CACHE_DIR: File? = CommonExt.context.externalCacheDir

    /**
     * 推送通知顺序响应起始值
     */
    const val PUSH_SEQUENCE = 10000

    /**
     * shared_preferences中的用户相关的key
     */
    var USER_ID = "user_id"
        private set
    var USER_NO = "user_no"
        private set
    var TENANTS_ID = "tenantsId"
        private set
    var MISSIONTRANS = "missionTrans"
        private set
    var USER_DATA = "user_data"
        private set
    var TEMP_WAITER_ID = "temp_waiter_id"
        private set

}
