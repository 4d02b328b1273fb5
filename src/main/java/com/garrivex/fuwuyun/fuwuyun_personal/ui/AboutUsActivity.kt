/*
 * Shows the about-us screen from the layout returned by getContentViewLayout. Tapping the
 * privacy-policy text opens PrivacyPolicyActivity.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui

import android.os.Bundle
import android.widget.TextView
import com.garrivex.fuwuyun.fuwuyun_personal.R
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity

class AboutUsActivity:NewUIBaseActivity() {
    override fun getContentViewLayout(): Int {
        return R.layout.activity_about_us
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //隐私政策
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            startActivity(PrivacyPolicyActivity::class.java)
        }

    }
}
