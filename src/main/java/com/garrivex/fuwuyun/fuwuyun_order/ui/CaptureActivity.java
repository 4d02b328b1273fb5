/*
 * Scans one code with an embedded barcode view and sends the decoded text to one of three places,
 * chosen by how the screen was opened. The work-order lookup path is asynchronous: its reply comes
 * back through two event-bus handlers, a result map or a MyError, both filtered by the
 * SCANWORKORDER request code. On success the order is handed to the main module and the screen
 * closes; on failure the message is shown and decoding is armed again. The camera runs only
 * between onResume and onPause.
 */
package com.garrivex.fuwuyun.fuwuyun_order.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiClient;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiCode;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.WorkDtBean;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * 扫一扫：扫出的码按打开方式交出。
 * 为结果打开(登录页)：带 "resuleCode" 返回；"data" 为 2(新建工单页)：以该客户码打开 StartWorkActivity；
 * "data" 为 0(待服务页)：查询该客户的工单，结果交给主模块。
 */
public class CaptureActivity extends NewUIBaseActivity implements BarcodeCallback {
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the shared collection held by CommonExt.
        CommonExt.getCreationActs().add(this);

        barcodeView = getViewById(R.id.capture_barcode_view);
        // decodeSingle stops after the first decoded code, so barcodeResult fires once per arming;
        // the error handler arms it again.
        barcodeView.decodeSingle(this);
        // 授权后回到本页时 onResume 重新打开相机
        if (!isCheckPermisson(Manifest.permission.CAMERA)) {
            requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.order_activity_capture;
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is hidden; onResume starts it again.
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String text = result.getText();
        // The opening mode travels as a Serializable extra and is compared with Objects.equals
        // against boxed Integers 2 and 0, so a missing extra (null) or a value of another type
        // matches neither branch.
        Object data = getIntent().getSerializableExtra("data");
        // A non-null calling activity means the screen was started for a result; this check comes
        // first, so a caller's request wins even when a data extra is also present. The result key
        // is spelled "resuleCode", and the receiver must read that exact key.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("resuleCode", text));
            finish();
        } else if (Objects.equals(data, 2)) {
            startActivity(new Intent(this, StartWorkActivity.class).putExtra("code", text));
            finish();
        } else if (Objects.equals(data, 0)) {
            // Sends the scanned text with the stored user and tenant ids, then stays open waiting
            // for the event-bus reply. With no caller and data neither 2 nor 0, the scan is
            // dropped, and since decodeSingle has already fired, no further code is decoded.
            OrderApiClient.scanworkorder(SPUtil.getString(Constants.INSTANCE.getUSER_ID()),
                    SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()), text);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Subscribe
    public void onEvent(Map<String, Object> param) {
        // Every result map on the bus reaches this handler, so the "code" entry selects the
        // request; the cast expects that entry to be an Integer.
        int requestCode = (int) param.get("code");
        if (requestCode == OrderApiCode.SCANWORKORDER) {
            // Passes this activity and the found order to the main module's service, then closes
            // the scanner.
            RouterManager.getMainService().onScanWorkOrderResult(this, (WorkDtBean) param.get("data"));
            finish();
        }
    }

    @Subscribe
    public void onEvent(MyError myError) {
        if (myError.getRequestCode() == OrderApiCode.SCANWORKORDER) {
            // Only errors for the scan lookup are shown here; errors for other requests arriving
            // on the bus are ignored.
            Toast.makeText(this, myError.getMessage(), Toast.LENGTH_SHORT).show();
            // 单次识别已结束，重新识别下一个码
            barcodeView.decodeSingle(this);
        }
    }
}
