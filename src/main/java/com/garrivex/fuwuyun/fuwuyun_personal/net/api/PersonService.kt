/*
 * Retrofit interface for the personal module's form-encoded POST calls. Each parameter is sent as
 * a named form field, and paths are resolved against the Retrofit base URL. Each method returns a
 * Call that the caller must still enqueue or execute.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.net.api

import com.garrivex.fuwyun.commonbase.bean.PersonalBean
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PersonService {
    @FormUrlEncoded
    @POST("findWaiterById")
    fun findWaiterById(
            @Field("id")id:String,
            @Field("tenantsId")tenantsId:String
    ):Call<ApiResponse<PersonalBean.Employee>>

    @FormUrlEncoded
    @POST("waiterEdit")
    fun waiterEdit(
            @Field("id")id:String,
            @Field("tenantsId")tenantsId:String,
            @Field("iconData")iconData:String,
            @Field("sex")sex:String
    ):Call<ApiResponse<PersonalBean.Employee>>

    @FormUrlEncoded
    @POST("submitFeedBack")
    fun submitFeedBack(
            @Field("waiterUkey")waiterUkey:String,
            @Field("tenantsId")tenantsId:String,
            @Field("content")content:String,
            @Field("mobile")mobile:String,
            @Field("imageData")imageData:String,
            @Field("imageType")imageType:String=""
    ):Call<ApiResponse<String>>

}
