/*
 * Splash screen that scales the logo from 1.0 to 1.2 over 3 seconds, then after a 3 second delay
 * starts an upgrade check. It opens MainActivity when a user is logged in, or the login screen
 * through RouterManager otherwise, and finishes itself in both cases.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.BaseActivity;
import com.garrivex.fuwyun.commonbase.utils.UpgradeUtils;
import com.garrivex.waiter.R;

public class LoadingActivity extends BaseActivity {
    private ImageView laod_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        initView();
    }

    private void initView() {
        //  防止极光推送registerID获取不到
        JPushInterface.getRegistrationID(this);
        laod_iv = (ImageView) getViewById(R.id.load_iv);
        // Pivots of 0.5 relative to the view scale the image around its centre, and setFillAfter
        // keeps the final 1.2 scale after the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        scaleAnimation.setFillAfter(true);
        laod_iv.startAnimation(scaleAnimation);
//        延时3秒进行跳转
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not when the user has already left the splash (Back).
                if (!isFinishing()) {
                    goToMainOrLogin(false);
                }
            }
        }, 3000);
    }

    private void goToMainOrLogin(boolean isGoToMain) {
        // 1.加载动画3秒，检查是登录，检查新版本有没新版本
        UpgradeUtils.checkUpgrade(false);
        // The only caller passes false, so the choice here depends solely on User.isLogin().
        if (User.isLogin() || isGoToMain) {
            // 主页
            startActivity(new Intent(this, MainActivity.class));
        } else {
            RouterManager.getLoginService().startLoginActivity(this);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

}
