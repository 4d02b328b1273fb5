/*
 * Drives the screen where a worker signs in to or out of a work order. The WorkDt passed in the
 * intent decides the mode by its status: 3 or 7 means sign-in, and 4 means sign-out, which also
 * shows the recorder. Once location permission is granted, an AMap client delivers fixes, and each
 * successful fix runs failCheckPosition. That method measures the distance to the service point,
 * either from the order's coordinates or from an asynchronous keyword POI search that re-enters
 * the listener when it finishes, and fills a CheckPosition with distance, lateness and
 * service-length flags. A submit click forces a fresh fix; the first complete fix after it asks
 * the server for the time and location statement, whose EventBus answer goes to sumbitWorkSign.
 * That method refuses, asks for a reason, or calls workAssign, which builds a watermarked image on
 * an io thread and posts the sign-in or sign-out request.
 */
package com.garrivex.waiter.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garrivex.fuwuyun.fuwuyun_personal.bean.Photo;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.NTTDialogInfo;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.net.model.StringBean;
import com.garrivex.fuwyun.commonbase.permission.PermissionsHelper;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.utils.WaterTextConfig;
import com.garrivex.fuwyun.commonbase.widget.dialog.DialogManager;
import com.garrivex.fuwyun.commonbase.widget.holder.ImagePickerHolder;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;
import com.garrivex.waiter.R;
import com.garrivex.waiter.bean.CheckPosition;
import com.garrivex.waiter.bean.TimeAndLocationState;
import com.garrivex.waiter.dialog.RecordDialog;
import com.garrivex.waiter.net.ApiClient;
import com.garrivex.waiter.net.ApiCode;
import com.garrivex.waiter.util.FileUtils;
import com.garrivex.waiter.util.LocationUtils;
import com.garrivex.waiter.util.TimeUtil;
import com.garrivex.waiter.util.permission.listener.WorkAssignPermissionListener;
import com.garrivex.waiter.util.recording.AudioFileFuncWav;
import com.garrivex.waiter.util.recording.Mp3RecorderUtils;
import com.garrivex.waiter.view.WorkDetailInfoLayout;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/*
 * 任务签入签出界面
 */
public class WorkAssignActivity extends NewUIBaseActivity implements View.OnClickListener {
    /**
     * Result code of the permission settings screen; onActivityResult matches it and requests
     * location permission again.
     */
    private static final int REQUEST_LOCATION_SETTTING_RESULT_CODE = 1022;
    /**
     * Message.what value the timer thread posts when a recording reaches RECORD_TIME_MAX; the
     * handler stops the recording on it.
     */
    private static final int RECORD_TIME_OUT = 37120;       //录音到达最大时限
    /**
     * Recording limit in milliseconds, counted by runn in 10 ms steps, so about 3000 steps.
     */
    public static final int RECORD_TIME_MAX = 30000;
    /**
     * When a recording is stopped before this many milliseconds, runn sets isShort.
     */
    public static final int RECORD_TIME_MIN = 1000;
    private ImagePickerHolder imgPicker;
    /**
     * Built by failCheckPosition from the latest fix. It is null before any fix and while a fix
     * waits for the address search; sumbitWorkSign refuses to submit while it is null.
     */
    private CheckPosition checkPosition;
    Button commit_sign_in;
    private WorkDt workDt;
    String note = "";//工人的备注
    /**
     * Distance in metres from the fix to the service point. It is set either directly from the
     * order's coordinates or by the POI search callback.
     */
    private float min;
    private EditText noteText;
    private ProgressDialog progressDialog;//显示自定义加载框
    /*获取位置信息相关*/
    private AMapLocation maMapLocation;
    private PoiSearch.Query query;
    public AMapLocationClient mlocationClient;

    private NTTDialogInfo dialogInfo;
    protected Dialog promptDialog;
    private String getContent;
    /**
     * Watermarked image string. It is built only while empty, so a retry after a failed request
     * reuses the first image.
     */
    String imageData;
    private ProgressDialog customDialog;
    Button commit_sign_out;

    ImageView refresh_btn_position;
    TextView work_assign_tv_position;
    WorkDetailInfoLayout range_tv;
    LinearLayout late_lay;
    WorkDetailInfoLayout late_tv;
    LinearLayout time_lay;
    WorkDetailInfoLayout time_tv;
    TextView record;
    /**
     * Time of the last accepted refresh click, used for the 30 s throttle. It starts at 0, so the
     * first click always passes.
     */
    private Long lastTime = 0L;
    List<Photo> photoList = new ArrayList<>();
    /**
     * Guards sumbitWorkSign; while false, a submission only shows a "still loading" toast.
     */
    private boolean cancom = true;
    /**
     * Set only after the recorder has started and cleared by stopRecording; the timer thread
     * checks it every 10 ms and exits when it is false.
     */
    protected volatile boolean isRecord = false;//正在录音, read by the timer thread
    /**
     * Path returned by the recorder's stop call. It stays empty until a recording finishes and is
     * passed to both the sign-in and sign-out requests.
     */
    private String recordPath = "";//音频地址
    private RecordDialog recordDialog;
    private boolean isError = false;
    private boolean isShort = false;
    private Uri photoUri;
    private String pictureName;

    @Override
    public int getContentViewLayout() {
        return R.layout.work_assign;
    }

    /**
     * Set by the sign-in and sign-out buttons. The next checked location fix clears it and starts
     * the time/location statement request that leads to submission.
     */
    private boolean isCommitSignInfo = false;//是否正在提交签入/签出
    /** Set when the address search ends, so that failCheckPosition uses its distance for the fix. */
    private boolean poiSearched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and every later check dereference workDt, so this screen needs the "work_id"
        // extra.
        workDt = (WorkDt) getIntent().getSerializableExtra("work_id");
        ApiRequest.base = this;

        // Registering here lets showDialog's close actions finish this activity together with the
        // others in the creation list.
        CommonExt.getCreationActs().add(WorkAssignActivity.this);
        // initLocation runs only once permission is accepted; until then mlocationClient is null
        // and refreshLocation returns at once.
        requestLocationPermission();
        initView();
    }

    private void requestLocationPermission() {
        // On acceptance, the client is created and a fix requested. A renew request asks again.
        // Closing the rationale or choosing never-ask-again ends the screen, since nothing here
        // works without location.
        PermissionsHelper.Companion.init(this).requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new WorkAssignPermissionListener(this) {
            @Override
            public void onAccepted() {
                super.onAccepted();
                // Must run before refreshLocation, which returns early while mlocationClient is
                // null.
                initLocation();
                refreshLocation();
            }

            @Override
            public void onRenewRequestPermissions() {
                super.onRenewRequestPermissions();
                requestLocationPermission();
            }

            @Override
            public void onCloseShowRationale() {
                super.onCloseShowRationale();
                finish();
            }

            @Override
            public void onNeverAskAgainClose() {
                super.onNeverAskAgainClose();
                finish();
            }

            @Override
            public int getSettingResultCode() {
                // onActivityResult recognises this code when the user comes back from settings.
                return REQUEST_LOCATION_SETTTING_RESULT_CODE;
            }

            @Override
            public String getShowRationale() {
                return "您必须允许定位权限,否则功能将不能使用！";
            }
        });
    }

    /**
     * Re-entry guard: a second tap on the record button while a permission request is pending
     * returns at once.
     */
    private boolean isRecordPermission = false;

    private void requestRecordPermission() {
        if (isRecordPermission) return;
        isRecordPermission = true;
        PermissionsHelper permissionsHelper = PermissionsHelper.Companion.init(this);
        WorkAssignPermissionListener permissionListener = new WorkAssignPermissionListener(this) {
            @Override
            public void onFinally() {
                isRecordPermission = false;
            }

            @Override
            public void onAccepted() {
                super.onAccepted();
                // startRecording toggles, so accepting while a recording runs stops it instead.
                startRecording();
            }

            @Override
            public void onRenewRequestPermissions() {
                // Cleared before recursing, otherwise the guard at the top of
                // requestRecordPermission would return immediately.
                isRecordPermission = false;
                requestRecordPermission();
            }

            @Override
            public String getShowRationale() {
                return "您必须允许录音权限，功能才能继续使用！";
            }
        };
        // Both permissions are requested together; startRecording checks both of them again before
        // recording.
        permissionsHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionListener);

    }


    /**
     * 初始化视图
     */

    private void initView() {
        FixSystemToolbar workAssignBar = (FixSystemToolbar) findViewById(R.id.work_assign_bar);
        imgPicker = findViewById(R.id.assign_holder_imgpicker);
        // At most two images can be attached.
        imgPicker.setMaxSelectCount(2);
        TextView tv_title = (TextView) getViewById(R.id.tv_title);
        noteText = (EditText) getViewById(R.id.note_text);
        refresh_btn_position = (ImageView) getViewById(R.id.refresh_btn_position);
        refresh_btn_position.setOnClickListener(this);
        work_assign_tv_position = (TextView) getViewById(R.id.work_assign_tv_position);

        range_tv = (WorkDetailInfoLayout) getViewById(R.id.range_tv);
        late_lay = (LinearLayout) getViewById(R.id.late_lay);
        late_tv = (WorkDetailInfoLayout) getViewById(R.id.late_tv);
        time_lay = (LinearLayout) getViewById(R.id.time_lay);
        time_tv = (WorkDetailInfoLayout) getViewById(R.id.time_tv);
        record = (TextView) getViewById(R.id.record);
        record.setOnClickListener(this);
        // Statuses 3 and 7 get the sign-in button without the recorder. Status 4 gets the sign-out
        // layout with the recorder. Any other status shows no submit button at all. The picker's
        // tag is true only in the sign-out case.
        switch (workDt.getWorkStatus()) {
            case 3:                         //待签入
            case 7:                         //待签入(急单)
                commit_sign_in = (Button) getViewById(R.id.commit_sign_in);
                commit_sign_in.setVisibility(View.VISIBLE);
                commit_sign_in.setOnClickListener(this);
                workAssignBar.setTitle("任务签入");
                record.setVisibility(View.GONE);
                imgPicker.setTag(false);
                break;
            case 4://待签出
                getViewById(R.id.sign_out_commit_lay).setVisibility(View.VISIBLE);
                commit_sign_out = (Button) getViewById(R.id.commit_sign_out);
                commit_sign_out.setOnClickListener(this);
                workAssignBar.setTitle("任务签出");
                record.setVisibility(View.VISIBLE);
                imgPicker.setTag(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_sign_in:
            case R.id.commit_sign_out:
                // A click does not submit directly. It marks a pending submission and forces a
                // fresh fix, and the location listener continues once a checked fix arrives. If
                // the client does not exist yet, the flag stays set, so the first fix after
                // permission is granted carries the submission on.
                isCommitSignInfo = true;
                refreshLocation();
                break;
            case R.id.record:
                requestRecordPermission();
                break;
            //签入签出定位刷新按钮
            case R.id.refresh_btn_position:
                // Refresh does nothing until location permission has created the client.
                if (mlocationClient != null) {
                    Long currentTime = System.currentTimeMillis();
                    //点击间隔在30s内判定为无效操作
                    if (currentTime - lastTime < 30000) {
                        // A rejected click dismisses a progress dialog that is still showing; with
                        // none showing, it shows the "try again in 30 seconds" toast. Example:
                        // with an accepted click at 0 s, a click at 10 s gives 10000 < 30000 and
                        // is rejected.
                        closeMyDialog(0);
                        return;
                    }
                    // Only accepted clicks move the window, so it always counts from the last
                    // accepted refresh.
                    lastTime = currentTime;
                    refreshLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始录音和停止录音
     */
    private void startRecording() {
        // A false flag means start; a true flag means the tap stops the running recording.
        if (!isRecord) {
            record.setText("录音中");
            // A missing permission only leads to a toast; the recorder start below is still
            // attempted.
            if (isCheckPermisson(Manifest.permission.RECORD_AUDIO) && isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            } else {
                ToastUtils.show("缺少相关权限，请在系统设置中配置相关权限");
            }
            try {
                // On IOException the label is restored and isRecord stays false, so the next tap
                // tries again.
                Mp3RecorderUtils.Companion.getInstance().startRecording(this);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("录音初始化异常");
                record.setText("开始录音");
                return;
            }
            // The flag is set before the timer thread starts, because the thread exits as soon as
            // it reads false.
            isRecord = true;
            new Thread(runn).start();
        } else {
            stopRecording();
        }
    }

    private void stopRecording() {
        try {
            // An empty path means there is nothing usable, so the label goes back to the start
            // text.
            recordPath = Mp3RecorderUtils.Companion.getInstance().stopRecording(this);
            if (!TextUtils.isEmpty(recordPath)) {
                ToastUtils.show("录音完成");
                record.setText("重新录音");
            } else {
                record.setText("开始录音");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("录音失败");
        }
        // Cleared even when stopping throws, so the timer thread ends and the next tap starts a
        // new recording. In that case recordPath keeps its earlier value.
        isRecord = false;
    }


    /**
     * 检查备注是否为空
     *
     * @param note    备注
     * @param message 原因
     */
    private String checkTextInfo(String note, String message) {
        if (TextUtils.isEmpty(note)) {
            return "工单名字不能为空！！";
        }
        return null;
    }

    /**
     * 定位操作
     */
    private void initLocation() {
        // The listener is attached here, but the client is not started; refreshLocation starts it.
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(mAMapLocationListener);
        //声明mLocationOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //gps优先
        mLocationOption.setGpsFirst(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2 * 60 * 1000);
        // The address is needed for the position row, CheckPosition's location field and the image
        // watermark.
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the recorder's MP3 file when the screen is destroyed.
        FileUtils.INSTANCE.deleteFile(AudioFileFuncWav.getMp3FilePath(this));
        // A recording still running gives the microphone back and ends the timer thread.
        if (isRecord) {
            stopRecording();
        }
        // The client exists once location was allowed; its periodic updates end with the screen.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
        }

    }

    /**
     * 刷新定位
     */
    private void refreshLocation() {
        if (mlocationClient == null) return;// 未获得定位权限：授权后的定位再接着提交
        // The location listener dismisses this dialog through closeMyDialog(1) on every fix,
        // whether it succeeds or fails.
        progressDialog = ApiRequest.getCustomDialog(this, "获取地理位置...", false);
        progressDialog.show();
        ((TextView) progressDialog.findViewById(R.id.tv_load_dialog)).setText("获取位置");

        // Stopping first restarts the client, so a new fix comes promptly instead of waiting for
        // the two-minute interval.
        if (mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
        mlocationClient.startLocation();
    }

    /**
     * 定位失败检测
     */
    private void failCheckPosition() {
        // Before the first successful fix there is nothing to check.
        if (maMapLocation != null) {
            LatLng mylangLng = new LatLng(maMapLocation.getLatitude(), maMapLocation.getLongitude());
            // The order's coordinates take priority, with Y as latitude and X as longitude.
            // Double.parseDouble throws on a non-numeric string.
            if (workDt.getServiceLocationY() != null && workDt.getServiceLocationX() != null) {
                // calculateLineDistance gives a straight-line distance in metres as a float.
                min = AMapUtils.calculateLineDistance(
                        mylangLng,
                        new LatLng(Double.parseDouble(workDt.getServiceLocationY()),
                                Double.parseDouble(workDt.getServiceLocationX())));
            } else if (poiSearched) {
                // min is the distance the address search, started for this fix, found.
                poiSearched = false;
            } else {
                // Without coordinates, the distance comes from a keyword search on the service
                // address. It answers later, so this fix is checked again once it has.
                min = poiSerch(workDt.getServiceAddress(), mylangLng);//按服务地址搜索
                // A null checkPosition keeps the listener from sending the statement request until
                // the search re-enters with its distance.
                checkPosition = null;
                return;
            }

            checkPosition = new CheckPosition();
            // Rounds to one decimal place. Example: 412.36 becomes 4123.6, which rounds to 4124,
            // which becomes 412.4, so the distance is "412.4".
            checkPosition.setDistance(Math.round(min * 10) / 10.0f + "");
            checkPosition.setLocationX(maMapLocation.getLongitude() + "");
            checkPosition.setLocationY(maMapLocation.getLatitude() + "");
            checkPosition.setLocation(maMapLocation.getAddress());
            // 400 m is the limit. Beyond it the mark is "1", and exactly 400 still counts as
            // normal. sumbitWorkSign reads the mark together with the server's location rule.
            if (min > 400) {
                checkPosition.setMark("1");
                checkPosition.setMessage("距离" + checkPosition.getDistance() + "米");
                range_tv.setVisibility(View.VISIBLE);
                checkPosition.setSignLocationStatus("定位异常");
            } else {
                checkPosition.setMark("0");
                checkPosition.setMessage("定位正常！");
                checkPosition.setSignLocationStatus("定位正常");
            }
            if (checkPosition.getMark().equals("1")) {
                range_tv.setRightTextColor(getResources().getColor(R.color.theme_color));
                range_tv.setRightText("超出范围" + checkPosition.getMessage());

            } else {
                range_tv.setRightTextColor(getResources().getColor(R.color.work_btn_green));
                range_tv.setRightText(checkPosition.getMessage());

            }
            // Time checks depend on the mode: lateness for sign-in, and early leave plus service
            // length for sign-out.
            switch (workDt.getWorkStatus()) {
                case 3://任务待签入
                case 7://急单待签入
                    Long now = System.currentTimeMillis();
                    // A positive difference means late. Example: a start of 09:00 and a time of
                    // 09:15 give 900000 ms, so the flag is "1" and the message shows the formatted
                    // lateness.
                    Long serviceBegion = TimeUtil.getDataToLong(workDt.getServiceBegin(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                    //进行签入判断
                    if (now - serviceBegion > 0) {
                        checkPosition.setSignDateFlag("1");
                        checkPosition.setSignDateMessage(TimeUtil.formatTime(now - serviceBegion));
                        checkPosition.setSignDateMessageLong(Long.toString(now - serviceBegion));
                    } else {
                        // At or before the planned start there is no lateness, and no millisecond
                        // value is stored.
                        checkPosition.setSignDateFlag("0");
                        checkPosition.setSignDateMessage("准时到达");
                    }
                    break;
                case 4://任务待签出
                    // All three times are needed. If any is empty, no time fields are set; the
                    // flags stay null, and later null checks treat null as not short.
                    if (!TextUtils.isEmpty(workDt.getActrueBegin()) && !TextUtils.isEmpty(workDt.getServiceBegin()) && !TextUtils.isEmpty(workDt.getServiceEnd())) {
                        Long serviceBegins = TimeUtil.getDataToLong(workDt.getServiceBegin(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                        Long serviceEnds = TimeUtil.getDataToLong(workDt.getServiceEnd(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                        // serviceLongs is the planned length; now_signIn is the time worked since
                        // the actual sign-in.
                        Long serviceLongs = serviceEnds - serviceBegins;
                        Long signBegin = TimeUtil.getDataToLong(workDt.getActrueBegin(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                        Long now_Date = System.currentTimeMillis();
                        Long now_signIn = now_Date - signBegin;

                        //进行早退判断
                        if (now_Date - serviceEnds < 0) {
                            //早退
                            checkPosition.setSignDateFlag("1");
                            // How long before the planned end the worker is leaving.
                            checkPosition.setSignDateMessage(TimeUtil.formatTime(serviceEnds - now_Date));
                            checkPosition.setSignDateMessageLong(Long.toString(serviceEnds - now_Date));
                        } else {
                            checkPosition.setSignDateFlag("0");
                            checkPosition.setSignDateMessage("准时到达");
                        }
                        //进行签出判断
                        if (serviceLongs > now_signIn) {
                            checkPosition.setSignOutFlag(Long.toString(now_signIn));
                            checkPosition.setSignOutFlagMessage(TimeUtil.formatTime(now_signIn));
                            Long remaining_Time = serviceLongs - now_signIn;
                            checkPosition.setServiceLengthFlag("1");
                            checkPosition.setServiceLengthMessage(TimeUtil.formatTime(remaining_Time));
                            checkPosition.setServiceLengthLong(Long.toString(remaining_Time));
                        } else {
                            checkPosition.setSignOutFlag(Long.toString(now_signIn));
                            checkPosition.setSignOutFlagMessage(TimeUtil.formatTime(now_signIn));
                            checkPosition.setServiceLengthFlag("0");
                            checkPosition.setServiceLengthMessage("服务时长已足够。");
                        }

                    }

                    break;
                default:
                    break;
            }
            // Shows the computed rows for the current mode.
            setCheckPosition();
        }

    }

    /**
     * 设置签入签出相关状态
     */
    private void setCheckPosition() {
        ColorStateList sign_check;
        if (checkPosition.getMark().equals("1")) {
            sign_check = ColorStateList.valueOf(Color.parseColor("#FF0000"));
        } else {
            sign_check = ColorStateList.valueOf(Color.parseColor("#77c87b"));
        }
        // Sign-in shows only the lateness row; sign-out shows both the early-leave row and the
        // service-length row.
        switch (workDt.getWorkStatus()) {
            case 3://任务待签入
            case 7://急单待签入
                late_lay.setVisibility(View.VISIBLE);
                setStartTV(checkPosition);
                break;
            case 4://任务待签出
                late_lay.setVisibility(View.VISIBLE);
                time_lay.setVisibility(View.VISIBLE);
                setStartTV(checkPosition);
                setEndTV(checkPosition);
                break;
            default:
                break;
        }

    }

    /**
     * 设置签入提示语
     */
    private void setStartTV(CheckPosition checkPosition) {
        // The same flag means late for sign-in and leaving early for sign-out. Null or "0" shows
        // the stored message in green.
        if (checkPosition.getSignDateFlag() != null && checkPosition.getSignDateFlag().equals("1")) {
            late_tv.setRightTextColor(getResources().getColor(R.color.theme_color));
            switch (workDt.getWorkStatus()) {
                case 4://待签出
                    late_tv.setRightText("早退" + checkPosition.getSignDateMessage());
                    break;
                case 3://待签入
                case 7://待签入(急单)
                    late_tv.setRightText("迟到" + checkPosition.getSignDateMessage());
                    break;
            }

        } else {
            late_tv.setRightTextColor(getResources().getColor(R.color.work_btn_green));
            late_tv.setRightText(checkPosition.getSignDateMessage());
        }
    }

    /**
     * 设置签出提示语
     */
    private void setEndTV(CheckPosition checkPosition) {
        // Only flag "1" shows the short-time text; otherwise the stored service-length message is
        // shown.
        if (checkPosition.getServiceLengthFlag() != null && checkPosition.getServiceLengthFlag().equals("1")) {
            time_tv.setRightTextColor(getResources().getColor(R.color.theme_color));
            time_tv.setRightText("时长不足");

        } else {
            time_tv.setRightTextColor(getResources().getColor(R.color.work_btn_green));
            time_tv.setRightText(checkPosition.getServiceLengthMessage());

        }
    }

    /**
     * 关闭进度
     */
    private void closeMyDialog(int errMsgMark) {
        // Code 1 comes from the location listener and only dismisses. Code 0 comes from the
        // refresh throttle, and its toast appears only when no dialog is dismissed.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        } else if (errMsgMark == 0) {
            ToastUtils.show("请勿频繁操作，30秒后再试。");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings page re-runs the location request so a grant made there
        // takes effect; all other results go to the image picker.
        if (requestCode == REQUEST_LOCATION_SETTTING_RESULT_CODE) {
            requestLocationPermission();
            return;
        }
        imgPicker.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 高德定位监听
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation mAMapLocation) {
            // Runs for every callback, including failed fixes and re-entries from the POI search.
            closeMyDialog(1);
            // An error code of 0 is a successful AMap fix.
            if (mAMapLocation != null && mAMapLocation.getErrorCode() == 0) {
                String addressName = mAMapLocation.getAddress();
                if (TextUtils.isEmpty(addressName)) {
                    addressName = "地址获取失败！";
                }
                work_assign_tv_position.setText(addressName);
                //记录位置信息
                maMapLocation = mAMapLocation;
                failCheckPosition();
                // Only the first complete fix after a submit click goes on to the statement request;
                // later fixes and plain refreshes just update the display. A fix still waiting for
                // the address search (checkPosition null) comes back here when the search ends.
                if (isCommitSignInfo && checkPosition != null) {
                    isCommitSignInfo = false;
                    ApiClient.timeAndLocationStatement(workDt.getId(), SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()));
                }
            } else {
                // Periodic updates stop after a failure; the next refresh restarts them.
                // isCommitSignInfo stays set, so the next successful fix continues a pending
                // submission.
                mlocationClient.stopLocation();
                ToastUtils.show("定位失败，请重试");
            }
        }
    };

    /**
     * Created on the main thread, so the timer thread's timeout message makes stopRecording and
     * the toast run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == RECORD_TIME_OUT) {
                ToastUtils.show("已到达最长时限");
                stopRecording();
            }
        }
    };

    private Runnable runn = new Runnable() {
        @Override
        public void run() {
            // Counts 10 ms sleeps, so the time is approximate; sleeps can overrun, and real
            // recording time can exceed 30 s.
            int recordTime = 0;
            while (recordTime < RECORD_TIME_MAX) {
                try {
                    Thread.sleep(10); // 10 ms
                    recordTime += 10;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A stop from the main thread ends the loop early; stopping under RECORD_TIME_MIN
                // marks the recording as short.
                if (!isRecord) {
                    //未调完成函数，直接取消录音时
                    if (recordTime < RECORD_TIME_MIN) {
                        isShort = true;
                    }
                    break;
                }
            }

            // Reached only when the loop ran all its steps without a stop, so the recording is
            // stopped through the handler.
            if (recordTime >= RECORD_TIME_MAX) {
                Message msg = new Message();
                msg.what = RECORD_TIME_OUT;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Starts an asynchronous keyword search for the service address and returns min at once, which
     * still holds its earlier value; the callback later writes the real distance.
     */
    private float poiSerch(String address, LatLng mylantLng) {
        Log.e("keyWord", workDt.getServiceAddress());
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query(workDt.getServiceAddress(), "", "");
        //查询第一页数据
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            //搜索回调
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                // 1000 is the success code. On any other code, min keeps its earlier value and the
                // fix is still re-checked with it.
                if (code == 1000) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    if (pois != null && pois.size() > 0) {
                        LatLng data = new LatLng(pois.get(0).getLatLonPoint().getLatitude(), pois.get(0).getLatLonPoint().getLongitude());
                        // Seeds min with the first result, and the loop keeps the smallest
                        // distance. Example: results at 820, 350 and 600 m give 350.
                        min = AMapUtils.calculateLineDistance(data, mylantLng);
                        // 取最近的结果距离
                        for (int i = 0; i < pois.size(); i++) {
                            LatLng latLng = new LatLng(pois.get(i).getLatLonPoint().getLatitude(), pois.get(i).getLatLonPoint().getLongitude());
                            float distance = AMapUtils.calculateLineDistance(latLng, mylantLng);
                            if (distance < min) {
                                min = distance;
                            }
                        }
                    }

                }
                // The fix that started the search is checked again with the distance found.
                poiSearched = true;
                // Re-entry takes failCheckPosition's poiSearched branch, which builds the
                // CheckPosition, so a pending submission continues here.
                mAMapLocationListener.onLocationChanged(maMapLocation);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
        return min;
    }


    /**
     * 网络请求成功返回
     *
     * @param map
     */
    @Subscribe
    public void onEvent(Map<String, Object> map) {
        // Results are told apart by the "code" entry; "data" holds the payload for that code.
        int code = (int) map.get("code");
        StringBean stringBean;
        if (code == ApiCode.SIGN_IN) {//签到成功
            stringBean = (StringBean) map.get("data");
            LocationUtils.getUtils(this).stopLocation();
            SPUtil.saveboolean("isRefresh", true);
            // Closing this dialog finishes every activity in the creation list.
            showDialog("签入成功");
            hideProgressDialog();
            isCommitSignInfo = false;
            return;
        }
        if (code == ApiCode.SIGNOUT) {//签出成功
            stringBean = (StringBean) map.get("data");
            SPUtil.saveboolean("isRefresh", true);
            showDialog("签出成功");
            hideProgressDialog();
            isCommitSignInfo = false;
            return;
        }
        if (code == ApiCode.TIMEANDLOCATIONSTATEMENT) {
            TimeAndLocationState timeAndLocationState = (TimeAndLocationState) map.get("data");
            // The flags arrive as strings. Empty or the literal "null" defaults to 1, and any
            // other non-numeric text makes parseInt throw.
            String sMark = timeAndLocationState.getObject().getIsTimeStatement();
            int isTimeStatement = 1;
            if (!TextUtils.isEmpty(sMark) && !sMark.equals("null")) {
                isTimeStatement = Integer.parseInt(sMark);
            }
            String lMark = timeAndLocationState.getObject().getIsLocationStatement();
            int isLocationStatement = 1;
            if (!TextUtils.isEmpty(lMark) && !lMark.equals("null")) {
                isLocationStatement = Integer.parseInt(lMark);
            }

            // In sumbitWorkSign, a 0 asks for a reason and a 2 refuses when the matching check
            // failed; a 1 imposes neither.
            sumbitWorkSign(isTimeStatement, isLocationStatement);

        }


    }

    private void sumbitWorkSign(int timeNum, int locationNum) {
        if (cancom) {
            note = noteText.getText().toString();
            // Notes over 200 characters are rejected before anything is sent.
            if (noteText != null && noteText.getText().length() > 200) {
                ToastUtils.show("请输入200字以内的备注");
                return;
            }
            if (checkPosition == null) {
                ToastUtils.show("定位失败，请重新定位");
                return;
            }
            // Rules are checked from strictest to mildest. Here, sign-out that is both too far and
            // too short under a refusing time and location rule is refused and the screen closes.
            if (locationNum == 2 && checkPosition.getMark().equals("1") && workDt.getWorkStatus() == 4 && timeNum == 2 && "1".equals(checkPosition.getServiceLengthFlag())) {
                ToastUtils.show("服务时长不足且位置过远，不允许签出");
                finish();
                return;
            }
            // Too far under location rule 0 asks for a reason; the text grows when the time is
            // also short under time rule 0. The entered reason goes straight to workAssign,
            // skipping the time rules below.
            if (locationNum == 0 && checkPosition.getMark().equals("1")) {
                String message = "您的位置过远,请输入原因";
                if ((workDt.getWorkStatus() == 4) && timeNum == 0 && "1".equals(checkPosition.getServiceLengthFlag())) {
                    message = "服务时长不足并且位置过远,请输入原因";
                }
                ToastUtils.show(message);
                showPromptDialog(message);
                return;
            }
            // Time rule 2 with a short service refuses and closes the screen. Only sign-out sets
            // this flag.
            if (timeNum == 2 && checkPosition.getServiceLengthFlag() != null && checkPosition.getServiceLengthFlag().equals("1")) {
                ToastUtils.show("服务时长不足，不允许签出");
                finish();
                return;
            }
            // Submission continues only when a user id is stored; otherwise the method ends
            // without a message.
            if (!TextUtils.isEmpty(SPUtil.getString(Constants.INSTANCE.getUSER_ID()))) {
                // Time rule 0 with a short service asks for a reason; every other case submits
                // with an empty reason. Example: both rules at 1, as after a failed statement
                // request, submit directly.
                if (timeNum == 0 && checkPosition.getServiceLengthFlag() != null && checkPosition.getServiceLengthFlag().equals("1")) {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                    showPromptDialog("服务时长不足,请输入原因");
                } else {
                    workAssign("");
                }
            }
        } else {
            ToastUtils.show("数据仍在加载，请稍候！");
        }
    }

    private void workAssign(String abnormalReasonData) {
        // Hidden again by the success event, the error event or the throwable handler.
        showProgressDialog();
        Maybe.create(emitter -> {
            // maMapLocation is non-null here, because checkPosition only exists after a successful
            // fix.
            if (TextUtils.isEmpty(imageData)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                int color = Color.parseColor("#bd0909");
                imageData = imgPicker.getRightBottomWaterIconString(
                        new WaterTextConfig("安康通", color, 20, 10),
                        new WaterTextConfig(formatter.format(new Date()), color, 15, 10),
                        new WaterTextConfig(maMapLocation.getAddress() + "", color, 15, 7)
                );
            }
            // subscribeOn(io) builds the image off the main thread; observeOn(mainThread) sends
            // the request from the main thread.
            emitter.onSuccess(imageData);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    switch (workDt.getWorkStatus()) {
                        case 3:       //任务待签入
                        case 7://急单待签入
                            // Statuses 3 and 7 sign in; any status other than 3, 7 or 4 sends
                            // nothing.
                            ApiClient.getSignIn(SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()), checkPosition, workDt,
                                    note, imageData, recordPath, "" + abnormalReasonData);
                            break;
                        case 4:       //任务待签出
                            // Sign-in and sign-out both pass the typed abnormal reason.
                            ApiClient.getSignOut(SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()), checkPosition, workDt,
                                    note, imageData, recordPath, "" + abnormalReasonData);
                            break;
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideProgressDialog();
                    ToastUtils.show("提交失败，请重试");
                });

    }

    @Subscribe
    public void onEvent(MyError error) {
        // The else branch at the end runs for this code too, so the toast is followed by the
        // closing dialog.
        if (error.getRequestCode() == ApiCode.UPLOADWORKNODE) {
            ToastUtils.show("" + error.getMessage());
        }
        // A failed statement request does not stop the attempt: with both rules at 1, the
        // submission goes ahead without a reason.
        if (error.getRequestCode() == ApiCode.TIMEANDLOCATIONSTATEMENT) {
            int timeNum, locationNum;
            timeNum = locationNum = 1;
            sumbitWorkSign(timeNum, locationNum);
        } else if (error.getRequestCode() == ApiCode.UPLOADLOCATIONINFO) {

        } else {
            // Any other error ends the attempt: the flag is cleared, the progress dialog hidden,
            // and closing the message dialog finishes the activities.
            isCommitSignInfo = false;
            hideProgressDialog();//隐藏加载
            showDialog(error.getMessage());
            return;
        }
    }

    public void showDialog(String message) {
        // Below API 17 no dialog is shown, so the activities stay open.
        if (Build.VERSION.SDK_INT >= 17) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("提示")//设置对话框标题
                    .setMessage(message)//设置显示的内容
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button and the cancel listener each finish every activity in the
                            // creation list, this one included.
                            for (int i = 0; i < CommonExt.getCreationActs().size(); i++) {
                                CommonExt.getCreationActs().get(i).finish();
                            }
                        }
                    })
                    .setOnCancelListener(dialog -> {//监听dialog弹窗关闭事件
                        for (int i = 0; i < CommonExt.getCreationActs().size(); i++) {
                            CommonExt.getCreationActs().get(i).finish();
                        }
                    })
                    .create().show();
        }
    }


    /* 输入框中输入内容提示语 */
    public void showPromptDialog(String text) {
        // The right button needs text: an empty field repeats the prompt as a toast and keeps the
        // dialog open, while any text is submitted as the abnormal reason.
        dialogInfo = new NTTDialogInfo() {
            @Override
            public void RightBtnClick(View view) {
                EditText editText = (EditText) promptDialog.findViewById(R.id.dialog_et);
                getContent = editText.getText().toString();
                if (getContent.isEmpty()) {
                    ToastUtils.show(text);
                } else {//输入有效内容后进行签入/签出请求
                    promptDialog.dismiss();
                    workAssign(getContent);
                }
            }

            @Override
            public void LeftBtnClick(View view) {
                // Cancelling sends nothing; isCommitSignInfo was already cleared, so the user must
                // click submit again.
                promptDialog.dismiss();
            }
        };
        dialogInfo.setContent(text);
        promptDialog = DialogManager.commonDoubleDialog(this, dialogInfo);
        promptDialog.show();
    }

}
