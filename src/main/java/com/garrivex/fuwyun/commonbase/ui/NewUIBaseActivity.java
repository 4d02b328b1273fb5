/*
 * Base activity that sets the layout returned by getContentViewLayout and initialises the system
 * bar in onCreate. It owns one shared wait dialog. Its inner DialogApiCallback shows that dialog
 * when a request starts and hides it in onFinally.
 */
package com.garrivex.fuwyun.commonbase.ui;

import android.os.Bundle;

import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.utils.SystembarUtils;
import com.garrivex.fuwyun.commonbase.widget.dialog.BaseDialog;
import com.garrivex.fuwyun.commonbase.widget.dialog.WaitDialog;

public abstract class NewUIBaseActivity extends  BaseActivity {
    private BaseDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must return a valid layout id, because it is inflated before the system bar
        // setup and before any view lookups in subclass onCreate.
        setContentView(getContentViewLayout());
        SystembarUtils.initSystemBarUtil(this);
    }

    /**
     * 初始化LayoutId
     */
    public abstract int getContentViewLayout();

    public void showWaitDialog() {
        // The dialog is built on the first call and reused afterwards, so repeated calls never
        // stack several dialogs.
        if (waitDialog == null) {
            waitDialog = new WaitDialog.Builder(this)
                    .setMessage("加载中...")
                    .show();
        } else if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        // This does nothing if showWaitDialog was never called or the dialog is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
    /**
     * 增强版的回调, 具有等待框效果<br><br>
     * <p>
     * 掉网络请求时优先使用此类构造回调传参.<br><br>
     * <p>
     * 1.方便统一调整等待框显示效果.
     */
    public abstract class DialogApiCallback<T> extends ApiCallback<T> {
        /**
         * Because DialogApiCallback is an inner class, it must be created from an activity
         * instance, and it drives that activity's single wait dialog.
         */
        @Override
        public void onStart() {
            showWaitDialog();
        }

        @Override
        public void onFinally() {
            hideWaitDialog();
        }
    }
}
