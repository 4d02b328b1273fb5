/*
 * Declares the Retrofit endpoints used by the login flow: looking up a waiter by id, fetching the
 * tenant tree, registering, requesting an SMS check code and changing the bound mobile. Each
 * method returns an unexecuted Call, so nothing is sent until the caller enqueues or executes it.
 * The body of every call is wrapped in ApiResponse.
 */
package com.garrivex.fuwuyun.fuwuyun_login.net.api

import com.garrivex.fuwuyun.fuwuyun_login.bean.TenantsListBean
import com.garrivex.fuwyun.commonbase.bean.PersonalBean
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit builds the implementation from these annotations, and each path resolves against the
 * base URL of the Retrofit instance that creates it.
 */
interface LoginApiService {

    /**
     * 按id查询服务人员信息
     */
    @FormUrlEncoded
    @POST("findWaiterById")
    fun findWaiterById(@Field("id") id: String, @Field("tenantsId") tenantsId: String
    ): Call<ApiResponse<PersonalBean.Employee>>

    /**
     * 获取租户单位
     */
    @POST("getTenantsTree")
    fun getTenantsTree(): Call<ApiResponse<List<TenantsListBean>>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("waiterRegister")
    fun waiterRegister(@FieldMap params: Map<String, String>): Call<ApiResponse<String>>


    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("getCheckCode")
    fun getCheckCode(@Field("mobile") mobile: String, @Field("tenantsId") tenantsId: String = "fe75fd1473264e43be4a8a32eba98537"
    ): Call<ApiResponse<String>>


    /**
     * 修改手机
     */

    @FormUrlEncoded
    @POST("editMobile")
    fun editMobile(@Field("mobile") mobile: String, @Field("checkCode") checkCode: String, @Field("tenantsId") tenantsId: String): Call<ApiResponse<String>>

}
