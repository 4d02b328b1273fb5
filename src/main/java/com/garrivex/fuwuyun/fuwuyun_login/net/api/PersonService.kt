/*
 * Declares the Retrofit endpoints for the personal area: editing a waiter's profile, submitting
 * feedback and fetching a waiter by id. Every method is a form-encoded POST that sends tenantsId
 * with its other fields. It returns an unexecuted Call whose result is wrapped in ApiResponse.
 * findWaiterById matches the endpoint, fields and result type of the same-named method in
 * LoginApiService.
 */
package com.garrivex.fuwuyun.fuwuyun_login.net.api

import com.garrivex.fuwyun.commonbase.bean.PersonalBean
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit creates the implementation; the callers choose whether each Call runs synchronously or
 * asynchronously.
 */
interface PersonService {

    /**
     * 上传个人信息
     */
    @FormUrlEncoded
    @POST("waiterEdit")
    fun waiterEdit(
        @Field("id") id: String,
        @Field("tenantsId") tenantsId: String,
        @Field("iconData") iconData: String,
        @Field("sex") sex: String
    ):
            Call<ApiResponse<PersonalBean.Employee>>


    /**
     * 上传意见反馈
     */
    @FormUrlEncoded
    @POST("submitFeedBack")
    fun submitFeedBack(
        @Field("waiterUkey") waiterUkey: String,
        @Field("tenantsId") tenantsId: String,
        @Field("content") content: String,
        @Field("mobile") mobile: String,
        @Field("imageData") imageData: String,
        @Field("imageType") imageType: String = ""
    ):
            Call<ApiResponse<String>>


    /**
     * 按id查询服务人员信息
     */
    @FormUrlEncoded
    @POST("findWaiterById")
    fun findWaiterById(
        @Field("id") id: String,
        @Field("tenantsId") tenantsId: String
    ): Call<ApiResponse<PersonalBean.Employee>>
}
