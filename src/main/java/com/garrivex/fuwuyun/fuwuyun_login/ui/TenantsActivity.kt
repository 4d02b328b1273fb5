/*
 * Shows a list of tenants loaded from the server and hands the one the user taps back to the
 * calling activity as its result. onCreate binds the recycler view to an adapter backed by the
 * shared datas list, then requests the tenant tree. A successful response replaces the contents of
 * datas and tells the adapter to redraw. A wait dialog covers the request from start to finish.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.garrivex.fuwuyun.fuwuyun_login.R
import com.garrivex.fuwuyun.fuwuyun_login.adapter.NewMineAdapter
import com.garrivex.fuwuyun.fuwuyun_login.bean.TenantsListBean
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiClient
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity
import com.garrivex.fuwyun.commonbase.utils.ToastUtils
import android.support.v7.widget.RecyclerView

import retrofit2.Call

class TenantsActivity : NewUIBaseActivity() {

    /**
     * The adapter holds this same list instance, so responses must refill it in place rather than
     * assign a new list, or the adapter would keep showing the old entries.
     */
    val datas: ArrayList<TenantsListBean> by lazy { ArrayList<TenantsListBean>() }
    private val tenants_recycler by lazy { findViewById<RecyclerView>(R.id.tenants_recycler) }

    override fun getContentViewLayout(): Int {
        return R.layout.login_activity_tenants
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is attached before the request starts, so it starts with an empty list and a
        // response can refresh it in place.
        tenants_recycler.layoutManager = LinearLayoutManager(this)
        tenants_recycler.adapter = NewMineAdapter(datas, this).apply {
            setOnMineListener(object : NewMineAdapter.MineListener {
                override fun clickMineListener(bean: TenantsListBean.TenantsBean) {
                    // hand the chosen tenant back to the caller
                    val intent = Intent()
                    intent.putExtra("id", bean.id)
                    intent.putExtra("name", bean.name)
                    // Result code TENANTS_ID_SELECT is what the caller checks to read the "id" and
                    // "name" extras; other codes carry no tenant.
                    setResult(RegisterActivity.TENANTS_ID_SELECT, intent)
                    finish()
                }
            })
        }

        // onFinally hides the wait dialog that onStart opened, whether the call succeeds or fails.
        LoginApiClient.getTenantsTree(object : ApiCallback<List<TenantsListBean>>() {
            override fun onStart() {
                showWaitDialog()
            }

            override fun onFinally() {
                hideWaitDialog()
            }

            override fun onSuccesses(call: Call<ApiResponse<List<TenantsListBean>>>?, response: ApiResponse<List<TenantsListBean>>?) {
                val list: List<TenantsListBean>? = response?.`object`
                // A response with a null object leaves the current list untouched and shows no
                // toast.
                if (list != null) {
                    ToastUtils.show(response!!.message)
                    datas.clear()
                    datas.addAll(list)

                    // A full refresh is used because the whole list was replaced, not individual
                    // rows.
                    tenants_recycler.adapter.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call<ApiResponse<List<TenantsListBean>>>?, ae: ApiException?) {
                // Falls back to a single space when the exception or its message is null.
                ToastUtils.show(ae?.message ?: " ")
            }
        })
    }
}
