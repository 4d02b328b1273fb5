/*
 * Shared base for the app's screens, bundling lifecycle wiring, navigation helpers, a progress
 * dialog and an in-app update download. While resumed it is the static ApiRequest.base and an
 * EventBus subscriber; while started its NoticeReceiver listens for local notice and update
 * broadcasts and shows dialogs on ApiRequest.base. The update flow is a small state machine: an
 * update broadcast stores the UpdateModel, showMyDialog switches one dialog between states kept in
 * curState, its buttons move between those states, and downloadAPK streams the APK on a worker
 * thread that reports progress, completion or failure through handler on the main thread, which
 * finally opens the installer.
 */
package com.garrivex.fuwyun.commonbase.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.model.UpdateModel;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.widget.dialog.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishing the resumed activity here makes the receiver's dialogs, and anything else
        // reading this static, attach to whichever screen came to the front last.
        ApiRequest.base = this;
        // Paired with onPause, so @Subscribe methods fire only while this screen is in the
        // foreground; the isRegistered check keeps a repeated register call from throwing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so notices are handled while the screen is
        // visible even when it is paused; only these three actions reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTICE_FILTER);
        filter.addAction(NOTICE_TAKE);
        filter.addAction(UPDATEVERSION_RECEIVER);
        // 注册通知广播接收器: in-app only, so other apps' broadcasts never reach it
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void hideKeyboard(View v) {
        // The passed view is not used; the keyboard is hidden from the window of whichever view
        // has focus, and nothing happens when no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        if (imm != null && this.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The cast to T is unchecked, so a mismatched type does not fail here but at the caller's
     * assignment, as a ClassCastException.
     */
    public final <T extends View> T getViewById(int id) {
        try {
            return (T) this.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    public void setMyText(int id, String text) {
        // The view with this id must be a TextView or a subclass, otherwise the assignment throws
        // ClassCastException; an id not in the layout gives null and setText throws.
        TextView v = getViewById(id);
        v.setText(text);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() directly so the system uses these slide animations, the
        // reverse of the ones used when a screen is opened.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    protected void startActivity(Class<?> cla) {
        // Opens the target with no extra; the two-argument form handles the offline redirect and
        // the animation.
        startActivity(cla, null);
    }

    /**
     * 接收event并打印日志
     *
     * @param event 接收的event
     */
    @Subscribe
    public void onEvent(int event) {
        // Receives int events posted on the default EventBus while this screen is resumed, and
        // only logs them.
        ii("onEvent:" + event);
    }


    /**
     * When a subclass sets this true, both navigation helpers send the user to NetNullActivity
     * instead of the target whenever getNetworkType returns 0.
     */
    protected boolean jumpNet = false;

    protected void ii(Object msg) {
        // The tag is the runtime class name, so each subclass logs under its own name; msg must
        // not be null.
        Log.i(getClass().getName(), msg.toString());
    }

    /**
     * 跳页时候的动画
     */
    public void startActivity(Class<?> cla, Object data) {

        // A result of 0 also covers an active network that is neither mobile nor Wi-Fi, so with
        // jumpNet set such a connection is redirected too.
        int netWorkState = getNetworkType();

        if (netWorkState == 0 && jumpNet) {
            Intent intent = new Intent(this, NetNullActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, cla);
            if (data != null) {
                // data must implement Serializable, otherwise this cast throws ClassCastException
                // before any screen is started.
                intent.putExtra("data", (Serializable) data);
            }
            startActivity(intent);
        }
        // The slide animation is applied on both paths, including the redirect to NetNullActivity.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void startActivityForResult(Class<?> cla, Object data, int resultCode) {

        int netWorkState = getNetworkType();

        if (netWorkState == 0 && jumpNet) {
            Intent intent = new Intent(this, NetNullActivity.class);
            // The offline redirect uses a plain startActivity, so no result comes back to
            // onActivityResult for it.
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, cla);
            if (data != null) {
                intent.putExtra("data", (Serializable) data);
            }
            // The parameter named resultCode is used as the request code that later comes back in
            // onActivityResult.
            startActivityForResult(intent, resultCode);
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 获取当前网络状态
     */
    public int getNetworkType() {
        // Returns 0 with no active network, 1 for mobile, 2 for Wi-Fi and 0 for any other active
        // type; for example, an active Wi-Fi network gives 2.
        int netType = 0;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        }
        return netType;
    }

    /**
     * One receiver instance per activity, registered in onStart and unregistered in onStop.
     */
    protected NoticeReceiver receiver = new NoticeReceiver();
    /**
     * Assigned only by an update broadcast and read when the download state shows its update text,
     * so that broadcast must arrive before the download state is shown.
     */
    private UpdateModel updateModel;

    public static final String NOTICE_FILTER = "com.garrivex.waiter.NOTICE_FILTER";
    public static final String NOTICE_TAKE = "com.garrivex.waiter.NOTICE_TAKE";
    public static final String UPDATEVERSION_RECEIVER = "com.garrivex.waiter.UPDATEVERSION_RECEIVER";

    class NoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.i("NoticeReceiver", "onReceive");
            // Each branch matches one of the three actions added to the filter in onStart.
            if (intent.getAction().equals(UPDATEVERSION_RECEIVER)) {
                updateModel = (UpdateModel) intent.getSerializableExtra("updateModel");
            } else if (intent.getAction().equals(NOTICE_FILTER)) {
                String workId = intent.getStringExtra("workId");
                // A notice without workId is ignored; otherwise the text of workId picks one of
                // three dialogs.
                if (workId == null) {
                    return;
                }
                // A workId containing this phrase is shown as the message; confirming finishes
                // ApiRequest.main, clears the stored user and finishes the activities in
                // CommonExt.getCreationActs().
                if (workId.contains("当前账号已在")) {
                    AlertDialog alertDialog = DialogUtil.getAlertDialog(ApiRequest.base, "通知:",
                            workId == null ? "您有一条服务信息" : workId, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (ApiRequest.main != null) {
                                        ApiRequest.main.finish();
                                    }

                                    User.clearCurrentUser();
                                    for (int i = 0; i < CommonExt.getCreationActs().size(); i++) {
                                        CommonExt.getCreationActs().get(i).finish();
                                    }
                                }
                            });
                    alertDialog.show();
                    // AlertDialog builds its buttons when first shown, so getButton returns a
                    // usable button only after show(); the colour has to be set afterwards.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                            setTextColor(getResources().getColor(R.color.maincolor));
                } else if (workId.equals("刷新任务")) {
                    AlertDialog alertDialog = DialogUtil.getAlertDialog(ApiRequest.base, "通知：",
                            "您有一条新的服务工单", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SPUtil.saveboolean("isRefresh", true);
                                    for (int i = 0; i < CommonExt.getCreationActs().size(); i++) {
                                        CommonExt.getCreationActs().get(i).finish();
                                    }
                                    RouterManager.getMainService().startActivityMain(BaseActivity.this);
                                }
                            });
                    alertDialog.show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                            setTextColor(getResources().getColor(R.color.maincolor));
                } else {
                    // Any other workId sets isupdateGrabRefresh instead, and unlike the branch
                    // above it starts the main screen from the receiver's context.
                    AlertDialog alertDialog = DialogUtil.getAlertDialog(ApiRequest.base, "通知：",
                            "您有一条新的服务工单", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SPUtil.saveboolean("isupdateGrabRefresh", true);
                                    for (int i = 0; i < CommonExt.getCreationActs().size(); i++) {
                                        CommonExt.getCreationActs().get(i).finish();
                                    }
                                    RouterManager.getMainService().startActivityMain(context);
                                }
                            });
                    alertDialog.show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                            setTextColor(getResources().getColor(R.color.maincolor));
                }
            } else if (intent.getAction().equals(NOTICE_TAKE)) {
                // A grab notice saves its workId under updateGrabData next to the
                // isupdateGrabRefresh flag, so both are in preferences when the main screen is
                // reopened.
                String workId = intent.getStringExtra("workId");
                AlertDialog alertDialog = DialogUtil.getAlertDialog(ApiRequest.base, "通知：",
                        "您有一条新的抢单服务", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SPUtil.saveboolean("isupdateGrabRefresh", true);
                                Log.e("workL", "" + workId);
                                SPUtil.saveString("updateGrabData", workId);
                                for (int i = 0; i < CommonExt.getCreationActs().size(); i++) {
                                    CommonExt.getCreationActs().get(i).finish();
                                }
                                RouterManager.getMainService().startActivityMain(context);
                            }
                        });
                alertDialog.show();
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                        setTextColor(getResources().getColor(R.color.maincolor));
            }

        }

    }

    /**
     * 权限系统获取
     */
    protected boolean isCheckPermisson(String permissionName) {
        // Checked against the application context; returns true only for PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(getApplicationContext(), permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission(String[] permissionsName, int code) {
        // The user's answer arrives in onRequestPermissionsResult with the same code.
        ActivityCompat.requestPermissions(BaseActivity.this, permissionsName, code);
    }

    /**
     * Created on first use by showProgressDialog and reused for every later call.
     */
    ProgressDialog signDialog = null;

    protected void showProgressDialog() {
        if (signDialog == null) {
            signDialog = ApiRequest.getCustomDialog(this, "正在加载", false);
        }
        // Repeated calls do not stack dialogs; hideProgressDialog does nothing if the dialog was
        // never created or is already hidden.
        if (!signDialog.isShowing()) {
            signDialog.show();
        }

    }

    protected void hideProgressDialog() {
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }
    }

    /**
     * Values kept in curState; the dialog also uses the literal states 1 and 2 for its two failure
     * messages and 3 for the new-version prompt.
     */
    private static final int DIALOG_STATE_UPDATE = 10000;
    private static final int DIALOG_STATE_LL = 10001;
    private static final int DIALOG_STATE_DOWNLOAD = 10002;


    private Dialog dialog;

    private void initDialog() {
        // One dialog instance serves every update state; showMyDialog only changes its text and
        // which views are visible.
        dialog = new Dialog(this, R.style.dialog03);

        dialog.setContentView(R.layout.dialog_update);
        // Not cancelable, so back presses and outside taps cannot close it; the left button is the
        // user's way out.
        dialog.setCancelable(false);

        dialog.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);

        Button left_btn = (Button) dialog.findViewById(R.id.dialog_btn_left);
        left_btn.setText("取消");
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Cancelling during a download raises isCancel, which the download loop checks
                // after each chunk before reading the next one.
                if (curState == DIALOG_STATE_DOWNLOAD) {
                    isCancel = true;
                }
            }
        });
        Button right_btn = (Button) dialog.findViewById(R.id.dialog_btn_right);
        // Hidden until a state that asks for confirmation, 3 or DIALOG_STATE_LL, makes it visible.
        right_btn.setVisibility(View.GONE);

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Advances by state: from the new-version prompt to the download on Wi-Fi or to
                // the mobile data warning otherwise, and from that warning on to the download.
                switch (curState) {
                    case 3:
                        if (isWifi(getBaseContext())) {
                            showMyDialog(DIALOG_STATE_DOWNLOAD);
                        } else {
                            showMyDialog(DIALOG_STATE_LL);
                        }
                        break;
                    case DIALOG_STATE_LL:
                        showMyDialog(DIALOG_STATE_DOWNLOAD);
                        break;
                    default:
                        break;
                }

            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // Stretches the dialog window to the full screen width after the content view is set.
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    public boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Same test as getNetworkType() returning 2, but through the given context.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private int curState = 0;

    private void showMyDialog(int state) {
        // curState is set before anything else so the button listeners act on the state now on
        // screen.
        curState = state;
        if (dialog == null) {
            // The dialog is built on first use and reused afterwards.
            initDialog();
        }
        switch (state) {
            case DIALOG_STATE_UPDATE:
                TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
                Button btn_right = (Button) dialog.findViewById(R.id.dialog_btn_right);
                dialog.findViewById(R.id.update_dialog_ll_bar).setVisibility(View.GONE);
                dialog_content.setText("正在检查更新应用...");
                btn_right.setVisibility(View.GONE);
                break;
            case DIALOG_STATE_LL:
                TextView dialog_content_ll = (TextView) dialog.findViewById(R.id.dialog_content);
                Button btn_right_ll = (Button) dialog.findViewById(R.id.dialog_btn_right);
                dialog.findViewById(R.id.update_dialog_ll_bar).setVisibility(View.GONE);
                dialog_content_ll.setText("当前是非WIFI环境下，确认使用流量更新应用吗?");
                btn_right_ll.setVisibility(View.VISIBLE);
                break;
            case DIALOG_STATE_DOWNLOAD:
                TextView download_content = (TextView) dialog.findViewById(R.id.dialog_content);
                Button download_btn_right = (Button) dialog.findViewById(R.id.dialog_btn_right);
                // Without storage permission the download is not started, a message asks the user
                // to enable the permission, and the right button is hidden, so the flow ends
                // there.
                if (isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    download_content.setGravity(Gravity.LEFT);
                    download_content.setText(updateModel.getUpdateContent());
                    dialog.findViewById(R.id.update_dialog_ll_bar).setVisibility(View.VISIBLE);
                    download_btn_right.setVisibility(View.GONE);

                    // Starts the worker thread; progress then arrives through handler as message
                    // 100.
                    downloadAPK(download_url);
                } else {
                    download_content.setVisibility(View.VISIBLE);
                    download_content.setText("对不起，当前没有存储权限。请在应用管理中开启存储权限。");
                    dialog.findViewById(R.id.update_dialog_ll_bar).setVisibility(View.GONE);
                    download_btn_right.setVisibility(View.GONE);
                }
                break;
            case 1:
                dialog.findViewById(R.id.update_dialog_ll_bar).setVisibility(View.GONE);
                TextView dialog_content1 = (TextView) dialog.findViewById(R.id.dialog_content);
                dialog_content1.setText("更新应用失败，请打开重试");
                break;
            case 2:
                dialog.findViewById(R.id.update_dialog_ll_bar).setVisibility(View.GONE);
                TextView dialog_content2 = (TextView) dialog.findViewById(R.id.dialog_content);
                dialog_content2.setText("更新应用失败,请联系客服");
                break;
            case 3:
                TextView dialog_content3 = (TextView) dialog.findViewById(R.id.dialog_content);
                Button btn_right3 = (Button) dialog.findViewById(R.id.dialog_btn_right);
                dialog.findViewById(R.id.update_dialog_ll_bar).setVisibility(View.GONE);
                dialog.findViewById(R.id.hint_log).setVisibility(View.VISIBLE);
                dialog_content3.setText("当前有新版本，请确认是否更新?");
                btn_right3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Shown only when hidden, so switching states updates the visible dialog in place.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    /**
     * The APK is written to this one path under PATH_SD, so each download overwrites the previous
     * file.
     */
    private String saveFileName = Constants.INSTANCE.getPATH_SD() + "akt" + ".apk";
    /**
     * Written by the download thread and read on the main thread when handler processes message
     * 100.
     */
    private int progress = 0;
    private boolean isCancel = false;

    /**
     * Created while the activity is constructed, so it runs on the main looper and may touch
     * views; message 100 means progress, 1000 a finished download and 2 a failure.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // A progress message can arrive after the dialog was closed, so the views are
                    // updated only while it is showing.
                    if (dialog != null && dialog.isShowing()) {

                        ((ProgressBar) dialog.findViewById(R.id.myProgressBar)).setProgress(progress);
                        ((TextView) dialog.findViewById(R.id.update_dialog_tv_bar)).setText(progress + "%");
                    }
                    break;
                case 1000:
                    if (dialog != null)
                        dialog.dismiss();
                    // Once the dialog is closed, the saved APK is handed to the package installer
                    // through getAPKFileIntent.
                    Intent i = getAPKFileIntent(saveFileName);
                    startActivity(i);
                    break;
                case 2:
                    // On failure the dialog switches to state 2, the contact-support message,
                    // after a 500 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMyDialog(2);
                        }
                    }, 500);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * The address passed to downloadAPK when the download state is shown; it starts empty.
     */
    private String download_url = "";

    public void downloadAPK(final String apkUrl) {
        // Network and file work run off the main thread, and results reach the UI only through
        // handler messages.
        new Thread(new Runnable() {//开启线程下载文件
            @Override
            public void run() {
                try {
                    URL url = new URL(apkUrl);
                    //创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    //获得文件长度
                    int length = conn.getContentLength();
                    //获取输入流
                    InputStream is = conn.getInputStream();

                    File sd = new File(Constants.INSTANCE.getPATH_SD());
                    // The target directory is created on demand before the file is opened.
                    if (!sd.exists()) {
                        sd.mkdirs();
                    }
                    File file = new File(saveFileName);
                    FileOutputStream fos = new FileOutputStream(file);
                    //记下当前下载进度
                    int count = 0;
                    byte buf[] = new byte[1024];
                    do {
                        // read fills up to 1024 bytes and may return fewer; count adds what was
                        // actually read.
                        int numRead = is.read(buf);
                        count += numRead;
                        //当前下载比例
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        Message msg = new Message();
                        msg.what = 100;
                        // One progress message is sent per chunk, before that chunk is written.
                        handler.sendMessage(msg);
                        // A read of 0 or -1 ends the loop: message 1000 asks the main thread to
                        // close the dialog and open the installer.
                        if (numRead <= 0) {
                            Message message = new Message();
                            message.what = 1000;
                            handler.sendMessage(message);
                            break;
                        }
                        if (count != -1) {
                            fos.write(buf, 0, numRead);
                        }
                    } while (!isCancel);//点击取消就停止下载.

                    // Reached at the end of the stream or after a cancel; a cancelled download
                    // leaves a partial file and sends no install message.
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while connecting, reading or writing ends in message 2, which
                    // shows the failure state.
                    handler.sendMessage(Message.obtain(handler, 2));
                }

            }
        }).start();
    }

    public Intent getAPKFileIntent(String path) {
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer,
        // and FLAG_ACTIVITY_NEW_TASK starts that screen in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri = Uri.parse("file://" + file.toString());
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

}
