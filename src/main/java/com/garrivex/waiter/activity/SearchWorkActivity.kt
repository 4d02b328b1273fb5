/*
 * A search form: the user types a customer name, an address and a work number, and opens
 * TimeSelectionActivity to pick a service time range. Submitting sends all five values back to the
 * caller under result code REQUEST_SEARCH_CODE and closes the screen. The time fields stay empty
 * until the picker returns.
 */
package com.garrivex.waiter.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity
import com.garrivex.waiter.R

class SearchWorkActivity : NewUIBaseActivity() {
    /**
     * Request code sent by the caller; it is forwarded to the picker as an extra and falls back to
     * the picker's default when absent.
     */
    val rquestCode: Int by lazy {
        intent.getIntExtra("requestCode", TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_DEFAULT)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<LinearLayout>(R.id.search_service_time_ll).setOnClickListener {
            val intent = Intent(this@SearchWorkActivity, TimeSelectionActivity::class.java)
            intent.putExtra("buttonName", "确定")
                    .putExtra("requestCode", rquestCode)
            // The screen is always started with the default code, whatever rquestCode holds,
            // because onActivityResult matches only that code.
            startActivityForResult(intent, TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_DEFAULT)
        }


        findViewById<AppCompatButton>(R.id.search_commit_btn).setOnClickListener {

            val customerName = findViewById<EditText>(R.id.search_service_user).text.toString()
            val serviceAddress = findViewById<EditText>(R.id.search_service_address).text.toString()
            val workNo = findViewById<EditText>(R.id.search_service_work_no).text.toString()
            val data = Intent()
            data.putExtra("customerName", customerName)
            data.putExtra("serviceAddress", serviceAddress)
            data.putExtra("workNo", workNo)
            // These are empty strings if no time range was picked.
            data.putExtra("serviceBegin", serviceBegin)
            data.putExtra("serviceEnd", serviceEnd)
            // The caller receives 101 as the result code, not RESULT_OK, and must match on that
            // value.
            setResult(REQUEST_SEARCH_CODE, data)
            finish()
        }
    }

    /**
     * Filled only by onActivityResult when a time range comes back.
     */
    var serviceBegin: String = ""
    var serviceEnd: String = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the time selection screen
        when (requestCode) {
            TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_DEFAULT -> when (resultCode) {
                // Only result code 102 from the picker is used; any other code leaves the earlier
                // values in place. A missing extra becomes an empty string.
                102 -> {
                    serviceBegin = data?.getStringExtra("serviceBegin") ?: ""
                    serviceEnd = data?.getStringExtra("serviceEnd") ?: ""
                    // For example, a begin of "09:00" and an end of "11:00" are shown as "09:00 -
                    // 11:00".
                    findViewById<TextView>(R.id.search_service_time).text = "$serviceBegin - $serviceEnd"
                }
            }
        }
    }

    override fun getContentViewLayout(): Int = R.layout.activity_search_work

    companion object {
        const val REQUEST_SEARCH_CODE: Int = 101
    }
}
