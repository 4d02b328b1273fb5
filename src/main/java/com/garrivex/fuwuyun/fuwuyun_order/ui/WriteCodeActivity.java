/*
 * Lets the worker type a user code by hand and look up the customer with it. The find button hides
 * the keyboard, trims the input, rejects an empty value and calls OrderApiClient.startOrderForm
 * with the stored tenant id. On the STARTORDERFORM event it opens StartWorkActivity with the
 * loaded customer and the code, then closes itself. A lookup error only shows its message.
 */
package com.garrivex.fuwuyun.fuwuyun_order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwuyun.fuwuyun_order.bean.Customer;
import com.garrivex.fuwuyun.fuwuyun_order.bean.CustomerBean;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiClient;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiCode;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class WriteCodeActivity extends NewUIBaseActivity {
    private EditText editText;
    /**
     * Kept after the request so that the success event can pass the same code on.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonExt.getCreationActs().add(this);

        initview();

    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_write_code;
    }

    private void initview() {
        editText = (EditText) findViewById(R.id.write_sn_code_sn);

        getViewById(R.id.find_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                getCode();
            }
        });
    }

    private void getCode() {
        code = editText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入用户唯一码");
            return;
        }
        //统一租户
        String tenant = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        //启动工单接口
        OrderApiClient.startOrderForm(tenant, code);
    }

    /**
     * eventbus接收
     * @param param
     */
    @Subscribe
    public void onEvent(Map<String, Object> param) {
        int requestCode = (int) param.get("code");

        if (requestCode == OrderApiCode.STARTORDERFORM) {
            CustomerBean customerBean = (CustomerBean) param.get("data");
            Log.e("customerBean", customerBean.getObject().getCustomerName());

            Customer customer = customerBean.getObject();

            // Passing "codeUkey" and not "code" makes StartWorkActivity fill its form from this
            // customer instead of querying again.
            Intent i = new Intent(this, StartWorkActivity.class);
            i.putExtra("customer", customer);
            i.putExtra("codeUkey", code);
            startActivity(i);
            finish();
        }
    }

    /**
     * 错误eventbus
     * @param myError
     */
    @Subscribe
    public void onEvent(MyError myError) {
        // The screen stays open, so the user can correct the code and try again.
        if (myError.getRequestCode() == OrderApiCode.STARTORDERFORM) {
            Log.e("personalBean", myError.getMessage());
            Toast.makeText(this, myError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
