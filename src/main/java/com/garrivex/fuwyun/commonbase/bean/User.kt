/*
 * Keeps the logged-in employee in memory and mirrors it into shared preferences through SPUtil.
 * currentUser fills its cache from the object stored under USER_DATA on first read.
 * saveCurrentUser writes the login flag, the separate id keys and the whole object.
 * clearCurrentUser blanks those keys and drops the cache. isLogin reads only the stored flag, not
 * the cached employee.
 */
package com.garrivex.fuwyun.commonbase.bean

import android.text.TextUtils
import com.garrivex.fuwyun.commonbase.constant.Constants
import com.garrivex.fuwyun.commonbase.constant.DefaultConfig
import com.garrivex.fuwyun.commonbase.utils.SPUtil

object User{
    private var personEmployee: PersonalBean.Employee? = null

    @JvmStatic
    val currentUser: PersonalBean.Employee?
    get() {
        // The cache is refilled only while null, so after clearCurrentUser the next read goes back
        // to storage.
        if(personEmployee == null){
            personEmployee = SPUtil.getObjectFromShare<PersonalBean.Employee>(Constants.USER_DATA)
        }
        return personEmployee
    }

    /**
     * 保存用户信息
     */
    @JvmStatic
    fun saveCurrentUser(employee: PersonalBean.Employee?){
        employee?.let {
            // An empty tenantsId is replaced with the tenant id saved earlier, so an update
            // without one keeps the stored tenant.
            if(TextUtils.isEmpty(it.tenantsId)){
                it.tenantsId = SPUtil.getString(Constants.TENANTS_ID)
            }
            //登录状态信息
            SPUtil.saveboolean(DefaultConfig.IS_LOG, true)
            //用户信息
            personEmployee = it
            SPUtil.saveString(Constants.USER_ID, it.id)
            SPUtil.saveString(Constants.USER_NO, it.waiterNo)
            SPUtil.saveString(Constants.TENANTS_ID, it.tenantsId)
            SPUtil.saveString(Constants.MISSIONTRANS, it.missionTrans)
            SPUtil.saveObjectToShare(Constants.USER_DATA, it)
        }
    }

    /**
     * 更新用户信息(如修改手机号后)
     */
    @JvmStatic
    fun update(employee: PersonalBean.Employee) = saveCurrentUser(employee)

    /**
     * 清空用户信息
     */
    @JvmStatic
    fun clearCurrentUser(){
        // Keys are overwritten with empty strings rather than removed.
        SPUtil.saveString(Constants.USER_ID, "")
        SPUtil.saveString(Constants.USER_NO, "")
        SPUtil.saveString(Constants.TENANTS_ID, "")
        SPUtil.saveString(Constants.MISSIONTRANS, "")
        SPUtil.saveboolean(DefaultConfig.IS_LOG, false)
        SPUtil.saveObjectToShare<String>(Constants.USER_DATA, "")
        personEmployee = null
    }

    /**
     * 判断是否登录
     */
    @JvmStatic
    fun isLogin(): Boolean{
        return SPUtil.getBoolean(DefaultConfig.IS_LOG, false)
    }
}
