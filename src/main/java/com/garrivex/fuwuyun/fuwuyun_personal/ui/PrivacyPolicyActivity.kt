/*
 * Shows a bundled HTML asset as styled text: getContentViewLayout names the layout, and after
 * super.onCreate, initView reads the whole asset and renders it into the TextView.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.garrivex.fuwuyun.fuwuyun_personal.R
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity
import java.io.IOException

class PrivacyPolicyActivity : NewUIBaseActivity() {
    override fun getContentViewLayout(): Int {
       return R.layout.activity_privacy_policy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView();
    }

    private fun initView() {
        val tv_privacy_policy =findViewById<TextView>(R.id.tv_privacy_policy)
        try {
            val inputStream = assets.open("AktAgreement.html")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            // Kotlin decodes the bytes as UTF-8.
            val htmlString = String(buffer)
            tv_privacy_policy.text = Html.fromHtml(htmlString)
        } catch (e: IOException) {
            // An unreadable asset crashes the activity instead of leaving the text empty.
            throw RuntimeException(e)
        }
    }
}
