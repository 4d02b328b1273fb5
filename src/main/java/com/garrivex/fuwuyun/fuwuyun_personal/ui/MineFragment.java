/*
 * Personal-center screen that shows the logged-in waiter's profile and counts of unfinished,
 * in-progress and finished orders. The profile comes from a callback request: findWaiterById saves
 * the reply as the current user, then setPersonalEmployee reads it back and fills the views, or
 * sends the user to login if nothing is stored. The counts are requested on every resume for the
 * last thirty days and arrive through the Map event handler under GET_WORK_BY_MONTH. Both reply
 * paths write to views looked up in findView, so they rely on findView having run first. Taps open
 * profile editing, the order lists, notifications or settings.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwuyun.fuwuyun_personal.bean.WorkCountBean;
import com.garrivex.fuwuyun.fuwuyun_personal.net.MineApiClient;
import com.garrivex.fuwuyun.fuwuyun_personal.net.MineApiCode;
import com.garrivex.fuwuyun.fuwuyun_personal.widget.CustomRoundView;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.BaseFragment;
import com.garrivex.fuwyun.commonbase.utils.DateUtils;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MineFragment";
    private CustomRoundView custom;
    private TextView name, phone, tenan_address, level_show;
    private RelativeLayout edit_lay, level_lay;
    private RelativeLayout unfin_lay, ing_lay, finish_lay;
    private TextView unfin_text, ing_text, finish_text;
    public MineFragment() {
        super(R.layout.mine_fragment_mine);
    }
    /**
     * Set from User.getCurrentUser in setPersonalEmployee. If that call throws, the field keeps
     * its earlier value, which is null on first use.
     */
    private PersonalBean.Employee employee;

    @Override
    protected void findView() {
        FixSystemToolbar toolbar = (FixSystemToolbar) rootView
                .findViewById(R.id.mine_fragment_bar);
        // Hides the toolbar's left button, so this screen's bar shows no left action.
        View left_btn = toolbar.getView(R.id.toolbar_ll_left);
        left_btn.setVisibility(View.GONE);
        custom = (CustomRoundView) rootView.findViewById(R.id.custom);
        custom.setOnClickListener(this);
        name = (TextView) rootView.findViewById(R.id.name);
        // The phone number is shown in the view whose id is birthdate.
        phone = (TextView) rootView.findViewById(R.id.birthdate);
        tenan_address = (TextView) rootView.findViewById(R.id.rt_tenant_address);
        level_show = (TextView) rootView.findViewById(R.id.level_show);
        edit_lay = (RelativeLayout) rootView.findViewById(R.id.edit_lay);
        edit_lay.setOnClickListener(this);
        level_lay = (RelativeLayout) rootView.findViewById(R.id.level_lay);
        level_lay.setOnClickListener(this);
        unfin_lay = (RelativeLayout) rootView.findViewById(R.id.unfin_lay);
        unfin_lay.setOnClickListener(this);
        ing_lay = (RelativeLayout) rootView.findViewById(R.id.ing_lay);
        ing_lay.setOnClickListener(this);
        finish_lay = (RelativeLayout) rootView.findViewById(R.id.finish_lay);
        finish_lay.setOnClickListener(this);
        unfin_text = (TextView) rootView.findViewById(R.id.unfin_text);
        ing_text = (TextView) rootView.findViewById(R.id.ing_text);
        finish_text = (TextView) rootView.findViewById(R.id.finish_text);
        rootView.findViewById(R.id.mine_notify).setOnClickListener(this);
        rootView.findViewById(R.id.mine_setting).setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Only the profile is loaded here. The order counts are requested in onResume instead, so
        // they are fetched again each time the fragment resumes.
        getWaiterInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The int product 30*24*3600 = 2,592,000 fits in an int; multiplying by 1000L then
        // promotes it to long, giving 2,592,000,000. That value is above the int maximum of
        // 2,147,483,647.
        long month = 30 * 24 * 3600 * 1000L;
        Long beginTime = System.currentTimeMillis() - month;
        Long endTime = System.currentTimeMillis();
        final String userNo = SPUtil.getString(Constants.INSTANCE.getUSER_ID());
        final String tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        // Both ends are formatted with the pattern yyyy-MM-dd, which drops the time of day, so the
        // server receives a range of whole dates about thirty days apart.
        String begin = DateUtils.getTargetTime("yyyy-MM-dd", beginTime);
        String end = DateUtils.getTargetTime("yyyy-MM-dd", endTime);
        MineApiClient.getWorkByMonth(userNo, tenantsId, begin, end);
    }

    /**
     * 获取个人信息
     */
    private void getWaiterInfo() {
        final String tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        // The reply is saved as the current user before setPersonalEmployee runs, because that
        // method reads the profile back from User rather than from the response.
        MineApiClient.findWaiterById(SPUtil.getString(Constants.INSTANCE.getUSER_ID()), tenantsId, new ApiCallback<PersonalBean.Employee>() {
            @Override
            public void onSuccesses(Call<ApiResponse<PersonalBean.Employee>> call, ApiResponse<PersonalBean.Employee> response) {
                User.saveCurrentUser(response.getObject());
                setPersonalEmployee();
            }

            @Override
            public void onError(Call<ApiResponse<PersonalBean.Employee>> call, ApiException e) {

            }
        });
    }

    private void setPersonalEmployee() {
        // Any exception from getCurrentUser is only printed, and employee keeps its previous
        // value.
        try {
            employee = User.getCurrentUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no stored profile, the toast is shown and the stored user is cleared. Navigation to
        // login and finishing the activity run only while the fragment still has an activity.
        if (employee != null) {
            name.setText(employee.getWaiterName());
            phone.setText(employee.getMobile());
            tenan_address.setText(employee.getTenantsName());
            // Level is shown with an LV. prefix, so level 3 reads "LV.3".
            level_show.setText("LV." + employee.getLevel());
            // An empty icon URL starts no image load, so the round view keeps its current image.
            if (!TextUtils.isEmpty(employee.getIcon())) {
                ImageLoader.getInstance().displayImage(employee.getIcon(), custom);
            }
        } else {
            ToastUtils.show("获取用户信息失败,请重新登录！");
            User.clearCurrentUser();
            if (getActivity() != null) {
                RouterManager.getLoginService().startLoginActivity(getContext());
                getActivity().finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The three order-list rows share one router call and differ only by the status string
        // passed: undone, doing or done.
        int id = v.getId();
        if (id == R.id.edit_lay) {
            startActivity(PersonDataActivity.class);
        } else if (id == R.id.unfin_lay) {
            RouterManager.getMainService().startActivityDoUndo(MineFragment.this, "undone");
        } else if (id == R.id.ing_lay) {
            RouterManager.getMainService().startActivityDoUndo(MineFragment.this, "doing");
        } else if (id == R.id.finish_lay) {
            RouterManager.getMainService().startActivityDoUndo(MineFragment.this, "done");
        } else if (id == R.id.mine_notify) {
            startActivity(NotifyShowActivity.class);
        } else if (id == R.id.mine_setting) {
            startActivity(SettingActivity.class);
        }
    }

    @Subscribe
    public void onEvent(MyError error) {

    }

    @Subscribe
    public void onEvent(Map<String, Object> message) {
        // Map events are told apart by their code entry. A message with no code throws when the
        // null is unboxed to int.
        int code = (int) message.get("code");
        if (code == MineApiCode.GET_WORK_BY_MONTH) {
            WorkCountBean workCount = (WorkCountBean) message.get("data");
            String wait = workCount.getMap().getCount1();
            // Each count arrives as a string and is parsed to compare it with 99. Values above 99
            // show "99+", so "150" shows "99+" and "42" shows "42". A non-numeric string makes
            // parseInt throw NumberFormatException.
            int wai = Integer.parseInt(wait);
            unfin_text.setText(wai > 99 ? "99+" : wait+"");
            String doting = workCount.getMap().getCount2();
            int dot = Integer.parseInt(doting);
            ing_text.setText(dot > 99 ? "99+" : doting+"");
            String done = workCount.getMap().getCount3();
            int don = Integer.parseInt(done);
            finish_text.setText(don > 99 ? "99+" : done+"");
        }
    }
}
