/*
 * Retrofit endpoints, each sent as a form-encoded POST: one fetches work orders filtered by the
 * given fields, and one fetches a single waiter by id within a tenant.
 */
package com.garrivex.waiter.net.api

import com.garrivex.fuwyun.commonbase.bean.PersonalBean
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import com.garrivex.waiter.bean.WorksList
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MainApiService {

    @FormUrlEncoded
    @POST("getWorkByStatus")
    fun getWorkByStatus(@FieldMap params: Map<String, String>): Call<ApiResponse<WorksList.AllWorkDt>>

    @FormUrlEncoded
    @POST("findWaiterById")
    fun findWaiterById(@Field("id") id: String
                       , @Field("tenantsId") tenantsId: String): Call<ApiResponse<PersonalBean.Employee>>

}
