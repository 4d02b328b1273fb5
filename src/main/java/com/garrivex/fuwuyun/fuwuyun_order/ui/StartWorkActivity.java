/*
 * Lets a worker fill in and send a service work order for one customer. onCreate takes one of two
 * paths. With a "code" extra it requests the customer through OrderApiClient.startOrderForm and
 * fills the form when the STARTORDERFORM event arrives; with a "customer" extra it fills the form
 * at once. Picking an item in ServiceActivity sets the price and unit type, the date dialog
 * rewrites the customer's times, and for timed items a button prices the booked hours. Commit
 * validates the form and sends a ServiceSend through startOrder, and the isSend flag blocks repeat
 * sends until a validation failure or a STARTORDER error clears it.
 */
package com.garrivex.fuwuyun.fuwuyun_order.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwuyun.fuwuyun_order.bean.Customer;
import com.garrivex.fuwuyun.fuwuyun_order.bean.CustomerBean;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServerItem;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServiceSend;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiClient;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiCode;
import com.garrivex.fuwuyun.fuwuyun_order.widget.BaseDatePickerDialog;
import com.garrivex.fuwuyun.fuwuyun_order.widget.DatePickerHolder;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.NTTDialogInfo;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.DateUtils;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.dialog.DialogManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class StartWorkActivity extends NewUIBaseActivity implements View.OnClickListener {

    private TextView customerTV, teleTV, areaTV;
    private TextView timeTV, timeStartTV, timeEndTV, itemTV, addressET;
    private EditText contentET;
    private Button commitBTN;
    /**
     * Set when commit starts a send. It is cleared by each validation failure in save() and by a
     * STARTORDER error, but never on success.
     */
    private boolean isSend = false;//是否已发送
    private String waiterCode = "";//用户扫描获取的唯一码
    /**
     * Sent as the customer key in save(). It comes from the "codeUkey" extra or, on the scan path,
     * from waiterCode.
     */
    private String customerUkey = "";//确认成功返回用户用户标识
    /**
     * Null until passed in or loaded by the STARTORDERFORM event. The time rows and the date
     * dialog read and rewrite its begin and end.
     */
    private Customer customer;//确认后获得的用户信息
    private DatePickerHolder datePickerHolder;
    private BaseDatePickerDialog.Builder datePickerDialog;
    private Dialog cancelDialog = null;//发单取消弹窗

    /**
     * Set only in onActivityResult. unitMoney is the item's unit price. serviceMoney starts equal
     * to it, is replaced by the hourly total or becomes "" for a free item in save(). unitType "1"
     * or "2" decides whether the calculate button shows.
     */
    private String serviceMoney, unitType, unitMoney;
    private TextView btn_search;
    private TextView moneyET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        ApiRequest.base = this;
        CommonExt.getCreationActs().add(this);

        //获取传递的参数
        waiterCode = getIntent().getStringExtra("code");
        customer = (Customer) getIntent().getSerializableExtra("customer");
        customerUkey = getIntent().getStringExtra("codeUkey");

        // A scan code takes precedence: it replaces any "codeUkey" extra, and the customer is
        // fetched instead of read from the intent.
        if (!TextUtils.isEmpty(waiterCode)) {
            customerUkey = waiterCode;
            getData();
        } else {
            if (customer != null) {
                setData();
            }
        }
    }
    @Override
    public int getContentViewLayout() {
        return R.layout.activity_start_work;
    }


    /**
     * 初始化控件
     */
    private void initview(){
        customerTV = (TextView) getViewById(R.id.service_tv_customer);
        teleTV = (TextView) getViewById(R.id.service_tv_tele);
        areaTV = (TextView) getViewById(R.id.service_tv_area);
        itemTV = (TextView) getViewById(R.id.service_tv_item);

        timeTV = (TextView) getViewById(R.id.service_tv_time);
        timeStartTV = (TextView) getViewById(R.id.service_tv_time_start);
        timeEndTV = (TextView) getViewById(R.id.service_tv_time_end);
        btn_search=(TextView)getViewById(R.id.btn_search);
        itemTV.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        getViewById(R.id.service_ll_item).setOnClickListener(this);
        getViewById(R.id.service_ll_time).setOnClickListener(this);
        getViewById(R.id.service_ll_time_start).setOnClickListener(this);
        getViewById(R.id.service_ll_time_end).setOnClickListener(this);

        addressET = (TextView) getViewById(R.id.service_et_address);
        moneyET = (TextView) getViewById(R.id.service_et_money);
        contentET = (EditText) getViewById(R.id.service_et_content);

        itemTV.setOnClickListener(this);

        commitBTN = (Button) findViewById(R.id.service_btn_commit);
        commitBTN.setOnClickListener(this);
    }

    private void getData() {
        //统一租户（唯一标识）
        String tenant = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        // The reply comes back through onEvent, either as STARTORDERFORM data or as a MyError with
        // that request code.
        OrderApiClient.startOrderForm(tenant, waiterCode);
    }

    private void setData(){
        if (customer == null) {
            return;
        }
        timeTV.setText(customer.getServiceDate() + "");
        // Drops the last three characters, a trailing seconds part such as "09:30:00" becoming
        // "09:30". save() appends ":00" again before sending.
        timeStartTV.setText(customer.getServiceBegin().substring(0, customer.getServiceBegin().length() - 3));
        timeEndTV.setText(customer.getServiceEnd().substring(0, customer.getServiceEnd().length() - 3));
        customerTV.setText(customer.getCustomerName());
        teleTV.setText(customer.getCustomerPhone());
        areaTV.setText(customer.getServiceAreaName());
        addressET.setText(customer.getServiceAddress());
        // The area click is registered only once data is loaded, and its branch in onClick does
        // nothing.
        areaTV.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v){
        final int id = v.getId();
        // Both the item text and its row open ServiceActivity with request code 1000. The chosen
        // item comes back through onActivityResult.
        if (id == R.id.service_tv_item || id == R.id.service_ll_item) {//服务项目
            // 服务项目选择
            startActivityForResult(ServiceActivity.class, null, 1000);
        } else if (id == R.id.service_ll_time && customer != null) {
            //服务日期
            checkDatePickerNotNull(id);
            // DATA_MODEL picks a date only. DATA_AND_TIME_MODEL below picks date and time.
            datePickerHolder.setDataModel(DatePickerHolder.DATA_MODEL);
            // customer is set from the intent or the STARTORDERFORM event; until then (scan path)
            // the time rows do nothing.
            datePickerHolder.setDateAndTime(customer.getServiceBegin());
            datePickerDialog.setTitle(timeTV.getText().toString());
            datePickerDialog.show();
        }else if (id == R.id.service_ll_time_start && customer != null) {
            //开始时间
            checkDatePickerNotNull(id);
            datePickerHolder.setDataModel(DatePickerHolder.DATA_AND_TIME_MODEL);
            datePickerHolder.setDateAndTime(customer.getServiceBegin());
            datePickerDialog.setTitle(timeTV.getText().toString());
            datePickerDialog.show();
        }else if (id == R.id.service_ll_time_end && customer != null) {
            //结束时间
            checkDatePickerNotNull(id);
            datePickerHolder.setDataModel(DatePickerHolder.DATA_AND_TIME_MODEL);
            // The end row seeds the picker with the current end, while the date and start rows
            // seed it with the begin.
            datePickerHolder.setDateAndTime(customer.getServiceEnd());
            datePickerDialog.setTitle(timeTV.getText().toString());
            datePickerDialog.show();
        } else if (id == R.id.service_btn_commit) {//提交
            // The flag is set before save(), so a second tap while a request is pending does
            // nothing.
            if (!isSend) {
                isSend = true;
                save();
            }
        }else if (id==R.id.btn_search){
            // Only timed items (unitType "1") are priced here. For type "2" the button is hidden
            // in onActivityResult.
            if (unitType!=null&&unitType.equals("1")){
                Long endTime= DateUtils.getDataToLong(timeEndTV.getText().toString(),new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                Long startTime= DateUtils.getDataToLong(timeStartTV.getText().toString(),new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                if (endTime>startTime){
                    // Whole hours, truncated: 09:00 to 11:45 is 9,900,000 ms, which gives 2 hours.
                    // A span under one hour gives 0 and leaves serviceMoney unchanged.
                    Long judgeTime=(endTime-startTime)/(60*60*1000);
                    if (judgeTime>0){
                        // This overwrites serviceMoney with the total; unitMoney keeps the unit
                        // price, so pressing the button again gives the same total. A price may
                        // have decimals: 50.5 for 2 hours gives 101.0.
                        serviceMoney=new BigDecimal(unitMoney).multiply(BigDecimal.valueOf(judgeTime)).toPlainString();
                        moneyET.setText(serviceMoney+"￥");
                        ToastUtils.show("计算完成");
                    }else{
                        ToastUtils.show("计算完成");
                    }

                }else{
                    // Reached when the end is equal to or before the start.
                    ToastUtils.show("请确认服务结束时间，不在符合服务时间段内");
                }
            }
        }else if(id==R.id.service_tv_area){

        }
    }

    /**
     * 避免datePicker为Null
     * @param tag
     */
    private void checkDatePickerNotNull(final int tag) {
        //服务日期
        datePickerHolder = new DatePickerHolder(this);
        // Despite the name, every call builds a new holder and builder. The captured tag decides,
        // in the button handler, which customer fields the pick rewrites.
        datePickerHolder.setDATE_PICKER_HOLDER_TAG(tag);
        datePickerDialog = new BaseDatePickerDialog.Builder(this);
        datePickerDialog.setCustomView(datePickerHolder.getContentView());
        datePickerDialog.setButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTime;
                // The date-only pick keeps the old time of day. The part after the first space of
                // the current begin is appended, so the new date gets " 09:30:00" back.
                if (tag == R.id.service_ll_time){
                    currentTime = datePickerHolder.getCurrentDate() + " " + customer.getServiceBegin().trim().split(" ")[1];
                }else {
                    currentTime = datePickerHolder.getCurrentTime();
                }
                String serviceDate = datePickerHolder.getCurrentDate();

                // Picking an end time changes only the end. Picking the date or the start resets
                // the begin to the pick and derives a new end from it with
                // DateUtils.getNextMinTime(…, 5), so any earlier end is replaced.
                if (tag == R.id.service_ll_time_end){
                    customer.setServiceEnd(currentTime);
                    timeEndTV.setText(currentTime.substring(0,currentTime.length() - 3));
                }else {
                    customer.setServiceDate(serviceDate);
                    String end = DateUtils.getNextMinTime(currentTime, 5);
                    customer.setServiceBegin(currentTime);
                    customer.setServiceEnd(end);
                    timeTV.setText(serviceDate);
                    timeStartTV.setText(currentTime.substring(0, currentTime.length() - 3));
                    timeEndTV.setText(end.substring(0, end.length() - 3));
                }

                // dialog取消
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.create();
        // The title starts as the picker's date. Each caller in onClick then replaces it with the
        // shown service date before show().
        datePickerDialog.setTitle(datePickerHolder.getCurrentDate());
    }

    /**
     * 任务发送
     */
    private void save(){
        String address = addressET.getText().toString();
        String item = itemTV.getText().toString();
        //判断输入是否可用
        Long endTime= DateUtils.getDataToLong(timeEndTV.getText().toString(),new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        Long startTime= DateUtils.getDataToLong(timeStartTV.getText().toString(),new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        // The checks run in the order time span, address, item, money. Each failure clears isSend
        // so the commit button works again. Equal start and end pass this check.
        if (endTime<startTime){
            isSend= false;
            ToastUtils.show("请确认服务结束时间，不在符合服务时间段内");
            return;
        }

        if (TextUtils.isEmpty(address)) {
            isSend = false;
            ToastUtils.show("请填写服务地址");
            return;
        }
        if (TextUtils.isEmpty(item)) {
            isSend = false;
            ToastUtils.show("请选择服务项目");
            return;
        }

        if (TextUtils.isEmpty(serviceMoney)){
            isSend = false;
            ToastUtils.show("请确认服务金额");
            return;
        }else if (serviceMoney.equals("0")){
            serviceMoney = "";
        }

        ServiceSend serviceSend = new ServiceSend();

        serviceSend.setCustomerUkey(customerUkey);
        serviceSend.setWaiterId(SPUtil.getString(Constants.INSTANCE.getUSER_ID()));
        serviceSend.setTenantsId(SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()));
        // The id is the tag stored alongside the item name in onActivityResult.
        serviceSend.setServiceItemId((String) itemTV.getTag());
        serviceSend.setServiceItemName(itemTV.getText().toString());
        serviceSend.setServiceAddress(address);
        serviceSend.setServiceDate(timeTV.getText().toString());
        // The displayed HH:mm values get ":00" appended to restore the seconds part that was cut
        // off for display.
        serviceSend.setServiceBegin(timeStartTV.getText().toString() + ":00");
        serviceSend.setServiceEnd(timeEndTV.getText().toString() + ":00");
        serviceSend.setServiceContent(contentET.getText().toString());
        serviceSend.setServiceMoney(serviceMoney);

        OrderApiClient.startOrder(serviceSend);

    }
    /**
     * eventbus接收
     * @param param
     */
    @Subscribe
    public void onEvent(Map<String, Object> param) {
        // Results arrive as a map. Its "code" entry is the request code and its "data" entry is
        // the payload.
        int requestCode = (int) param.get("code");

        if (requestCode == OrderApiCode.STARTORDERFORM) {//扫描确认用户身份
            CustomerBean customerBean = (CustomerBean) param.get("data");
            Log.e("customerBean", customerBean.getObject().getCustomerName());

            // Scan path: the loaded customer fills the form and enables the time rows.
            customer = customerBean.getObject();
            setData();
        }else if (requestCode == OrderApiCode.STARTORDER){
            // isSend stays set, so this form cannot be sent again. Confirming the dialog closes
            // the screen.
            showCancelDialog("发起工单成功!");
        }
    }

    /**
     * 错误eventbus
     * @param myError error bean
     */
    @Subscribe
    public void onEvent(MyError myError) {
        // A failed lookup only shows the message, and the form stays unfilled.
        if (myError.getRequestCode() == OrderApiCode.STARTORDERFORM) {
            Log.e("personalBean", myError.getMessage());
            Toast.makeText(this, myError.getMessage(), Toast.LENGTH_SHORT).show();
        }else if (myError.getRequestCode() == OrderApiCode.STARTORDER){
            // Clearing the flag lets the user press commit again.
            isSend = false;
            Toast.makeText(this, myError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发单成功弹窗
     */
    public void showCancelDialog(String content){
        // The dialog is built once and reused. Later calls only replace its text. Confirming sets
        // the "isRefresh" flag and closes the screen.
        if(cancelDialog == null){
            NTTDialogInfo info = new NTTDialogInfo() {
                @Override
                public void RightBtnClick(View v) {
                    cancelDialog.dismiss();

                    SPUtil.saveboolean("isRefresh", true);
                    finish();
                }


                // The left button only closes the dialog. The screen stays open with isSend still
                // set.
                @Override
                public void LeftBtnClick(View v) {
                    cancelDialog.dismiss();
                }
            };
            info.setContent(content);
            cancelDialog = DialogManager.commonSigleDialog(this, info);
        } else{
            // For the reused dialog, only the text is swapped, by finding the content view in its
            // layout.
            TextView contentTextView = (TextView) cancelDialog.findViewById(R.id.ntt_dialog_content);
            contentTextView.setText(content);
        }

        cancelDialog.show();
    }

    /**
     * 服务项目返回标志位：1000
     * @param requestCode   添加服务发起码
     * @param resultCode    添加服务返回码
     * @param data          返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result 1000 is handled. Any other pair is ignored.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case 1000:
                        ServerItem itemBean = (ServerItem) data.getSerializableExtra("serviceitem");
                        itemTV.setText(itemBean.getName());//刷新服务项目名称
                        itemTV.setTag(itemBean.getId());//刷新服务项目ID
                        // Both start at the item price. The calculate button later replaces only
                        // serviceMoney, keeping unitMoney as the hourly rate.
                        serviceMoney = unitMoney = itemBean.getServiceMoney();//服务金额

                        unitType=itemBean.getUnitType();//1:计时,2:计件
                        // "1" shows the calculate button, "2" hides it, and any other value leaves
                        // its visibility as it was.
                        if (unitType!=null&&unitType.equals("1")){
                            btn_search.setVisibility(View.VISIBLE);
                        }else if (unitType!=null&&unitType.equals("2")){
                            btn_search.setVisibility(View.GONE);
                        }



                        // An empty price counts as free. It is shown as "免费" and stored as "0",
                        // which save() sends as an empty value.
                        if (serviceMoney.equals("")){
                            serviceMoney = unitMoney = "0";
                            moneyET.setText("免费");
                        }else{
                            moneyET.setText(serviceMoney+"￥");
                        }

                        String timeStart = itemBean.getServiceBegin();
                        String timeEnd = itemBean.getServiceEnd();
                        //刷新服务起始时间，项目结束时间
                        if (!TextUtils.isEmpty(timeStart) && !TextUtils.isEmpty(timeEnd)){//非空
                            //刷新服务起始时间，项目结束时间
                            timeStartTV.setText(timeStart.substring(0, timeStart.length() - 3));
                            // The item's own times override the shown start and end, cut the same
                            // way as in setData. The customer's stored begin and end stay
                            // unchanged, so the date dialog still seeds from them.
                            timeEndTV.setText(timeEnd.substring(0, timeEnd.length() - 3));
                        }else if (customer != null){
                            // An item without its own times falls back to the customer's booked
                            // slot, once customer is loaded.
                            timeStartTV.setText(customer.getServiceBegin().substring(0, customer.getServiceBegin().length() - 3));
                            timeEndTV.setText(customer.getServiceEnd().substring(0, customer.getServiceEnd().length() - 3));
                        }

                        break;
                }
                break;
        }
    }
    private String getFormatData(String str){
        SimpleDateFormat formatBefore = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatAfter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return DateUtils.changeFormat(str, formatBefore, formatAfter);
    }
}
