/*
 * Home screen with a five-tab RadioGroup that swaps fragments into main_content, starting with
 * WaitFragment. On create it requests the current waiter's profile and saves it into User, and it
 * starts VideoCallService. The order and mine tabs are opened through RouterManager services; the
 * other three tabs use FragmentOperateUtil. onDestroy stops the location updates, the video call
 * service and any upgrade download. Back needs a second press within 2.5 seconds to finish.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.api.Api;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.FragmentOperateUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.utils.UpgradeUtils;
import com.garrivex.waiter.R;
import com.garrivex.waiter.fragment.PlayFragment;
import com.garrivex.waiter.fragment.TakeFragment;
import com.garrivex.waiter.fragment.WaitFragment;
import com.garrivex.waiter.net.api.MainApiService;
import com.garrivex.waiter.service.VideoCallService;
import com.garrivex.waiter.util.LocationUtils;

import retrofit2.Call;

public class MainActivity extends NewUIBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    FragmentManager manager;
    private boolean isExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both static request hooks point at this activity; other screens later overwrite base but
        // not main.
        ApiRequest.base = this;
        ApiRequest.main = this;

        initView();

        Intent intent = new Intent(this, VideoCallService.class);
        startService(intent);

    }

    private void initView() {

        radioGroup = (RadioGroup) getViewById(R.id.tab_menu);
        radioGroup.setOnCheckedChangeListener(this);
        manager = getSupportFragmentManager();

        WaitFragment waitFragment = new WaitFragment();
        manager.beginTransaction()
                .replace(R.id.main_content, waitFragment)
                .commit();

        //请求用户信息
        Api.createService(MainApiService.class)
                .findWaiterById(User.getCurrentUser().getId(), User.getCurrentUser().getTenantsId())
                .enqueue(new ApiCallback<PersonalBean.Employee>() {
                    @Override
                    public void onSuccesses(Call<ApiResponse<PersonalBean.Employee>> call, ApiResponse<PersonalBean.Employee> response) {
                        User.saveCurrentUser(response.getObject());
                    }

                    @Override
                    public void onError(Call<ApiResponse<PersonalBean.Employee>> call, ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        //重置按钮选中状态
        RadioButton button = (RadioButton) radioGroup.findViewById(i);
        switch (i) {
            case R.id.rborder:
                // The index passed to setselect must match the child order in tab_menu: 0 order, 1
                // take, 2 wait, 3 play, 4 mine.
                setselect(radioGroup, 0);
                button.setSelected(true);
                RouterManager
                        .getOrderService()
                        .goOrderFragment(this, R.id.main_content, null);
                break;
            case R.id.rbtake:
                setselect(radioGroup, 1);
                button.setSelected(true);
                goFragment(TakeFragment.class, "TakeFragment");
                break;
            case R.id.rbwait:
                setselect(radioGroup, 2);
                button.setSelected(true);
                goFragment(WaitFragment.class, "WaitFragment");
                break;
            case R.id.rbplay:
                setselect(radioGroup, 3);
                button.setSelected(true);
                goFragment(PlayFragment.class, "PlayFragment");
                break;
            case R.id.rbMine:
                setselect(radioGroup, 4);
                button.setSelected(true);
                RouterManager
                        .getPersonalService()
                        .goMineFragment(this, R.id.main_content, null);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selected state on children 0 to 4, then sets it on index a. The group must have
     * at least five children, since getChildAt returns null beyond its range.
     */
    public void setselect(RadioGroup radioGroup, int a) {
        radioGroup.getChildAt(0).setSelected(false);
        radioGroup.getChildAt(1).setSelected(false);
        radioGroup.getChildAt(2).setSelected(false);
        radioGroup.getChildAt(3).setSelected(false);
        radioGroup.getChildAt(4).setSelected(false);
        radioGroup.getChildAt(a).setSelected(true);
    }

    public Fragment goFragment(Class<? extends Fragment> fragmentClass, String tag) {
        // Hands the support FragmentManager, the main_content container and the tag to
        // FragmentOperateUtil and returns the fragment it gives back.
        return FragmentOperateUtil.replaceFragment(getSupportFragmentManager(), fragmentClass, R.id.main_content, tag, null, true);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press arms isExit and shows a toast, and a timer disarms it after
            // 2500 ms. For example, presses at 0 s and 1 s exit, while presses at 0 s and 3 s only
            // show the toast again.
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2500);
            } else {
                MainActivity.this.finish();
            }
        }
        // Back is consumed here; every other key (volume and so on) goes on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Location, the video call service and the download are all stopped before
        // super.onDestroy.
        LocationUtils.getUtils(this).stopLocation();
        //停止视频通话接受的service
        Intent intent = new Intent(this, VideoCallService.class);
        stopService(intent);
        //清空更新相关
        UpgradeUtils.cancelDownload();
        super.onDestroy();

    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_main;
    }

}
