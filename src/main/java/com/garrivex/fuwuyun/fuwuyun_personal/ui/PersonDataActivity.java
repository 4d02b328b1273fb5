/*
 * Shows and edits the signed-in employee's profile: name, phone, staff number, sex and avatar.
 * onResume reloads the cached current user and fills the rows through setPersonData. The sex
 * dialog and the photo bottom sheet only record pending choices in sexName and pictureName, which
 * setPersonData prefers over the stored values. The toolbar's save text sends the pending avatar
 * as Base64 and the sex code through MineApiClient.waiterEdit. On success the returned employee
 * becomes the current user, the pending sex is cleared and the rows are redrawn.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwuyun.fuwuyun_personal.net.MineApiClient;
import com.garrivex.fuwuyun.fuwuyun_personal.widget.CustomRoundView;
import com.garrivex.fuwuyun.fuwuyun_personal.widget.MineTakePhotoHolder;
import com.garrivex.fuwuyun.fuwuyun_personal.widget.PersonDataItemLayout;
import com.garrivex.fuwuyun.fuwuyun_personal.widget.PersonSexViewHolder;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.BitmapUtil;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.dialog.BottomDialog;
import com.garrivex.fuwyun.commonbase.widget.dialog.PersonDataDialog;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;

import retrofit2.Call;

public class PersonDataActivity extends NewUIBaseActivity {

    /**
     * Avatar view that Glide fills in setPersonData, from the picked photo or the employee's icon.
     */
    private CustomRoundView custom;
    /**
     * Sex dialog, built on the first tap of the sex row and reused afterwards, so it keeps the
     * last selection.
     */
    private PersonDataDialog dialog;
    private PersonDataItemLayout persondata_name,persondata_phone,persondata_sex,persondata_unique_code;
    /**
     * Stays null until the sex row is first tapped; the save handler treats null as "sex never
     * touched" and sends an empty sex.
     */
    private PersonSexViewHolder personSexViewHolder;
    private PersonalBean.Employee employee;
    /**
     * Local path of the photo picked in the bottom sheet; while empty, the employee's server icon
     * is shown and no image is sent on save.
     */
    private String pictureName;
    /**
     * Sex label confirmed in the dialog but not yet saved; cleared after a successful save so the
     * server's value is shown again.
     */
    private String sexName;





    @Override
    public int getContentViewLayout() {
        return R.layout.mine_activity_persondata;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns this activity to the static ApiRequest.base and adds it to CommonExt's creation
        // list before the views are wired.
        ApiRequest.base = this;
        CommonExt.getCreationActs().add(this);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        FixSystemToolbar toolbar = findViewById(R.id.persondata_bar);
        toolbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toolbar's right-hand text is reused as the save button.
        TextView view = (TextView) toolbar.getView(R.id.toolbar_right_text);
        view.setVisibility(View.VISIBLE);
        view.setText("保存");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields start empty, and an empty value is what goes to the server for
                // anything the user did not change.
                String headImage ="";
                String sex ="";
                //读取头像，转换成Base64字符串
                if (!TextUtils.isEmpty(pictureName)){
                    // Reads the file at the picked path and encodes it, so the request carries the
                    // image data rather than a local path.
                    headImage = BitmapUtil.getBase64Image(pictureName);
                }

                // 只有打开过性别选择且性别已知时才提交性别
                if (personSexViewHolder!=null && !"未知".equals(persondata_sex.getContentText())){
                    // The server encoding is "0" for male and "1" for female, read from the "男"/"女"
                    // label that only the dialog's confirm button changes.
                    sex = "男".equals(persondata_sex.getContentText())?"0":"1";
                }
                // The user id and tenant id are read from SPUtil preferences at the moment of
                // saving.
                MineApiClient.waiterEdit(SPUtil.getString(Constants.INSTANCE.getUSER_ID()), SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()),
                        headImage, sex, new DialogApiCallback<PersonalBean.Employee>() {
                    @Override
                    public void onSuccesses(Call<ApiResponse<PersonalBean.Employee>> call, ApiResponse<PersonalBean.Employee> apiResponse) {
                        ToastUtils.show(apiResponse.getMessage());
                        //修改成功以后，保存最新的用户数据
                        User.saveCurrentUser(apiResponse.getObject());
                        // Clears the pending sex before redrawing, so the row shows the sex from
                        // the returned employee.
                        sexName = null;
                        setPersonData(apiResponse.getObject());
                    }

                    @Override
                    public void onError(Call<ApiResponse<PersonalBean.Employee>> call, ApiException e) {
                        // On failure the pending photo and sex are kept, so tapping save again
                        // resends the same choices.
                        ToastUtils.show(e.getMessage());
                    }
                });
            }
        });
    }

    private void initView() {
        custom = (CustomRoundView) getViewById(R.id.custom);


        persondata_name = (PersonDataItemLayout) getViewById(R.id.persondata_name);
        persondata_phone = (PersonDataItemLayout) getViewById(R.id.persondata_phone);
        persondata_unique_code = (PersonDataItemLayout) getViewById(R.id.persondata_unique_code);
        persondata_sex = (PersonDataItemLayout) getViewById(R.id.persondata_sex);



        // The first tap creates the holder and dialog; every tap shows the same dialog again.
        persondata_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null){
                    personSexViewHolder = new PersonSexViewHolder(PersonDataActivity.this);
                    PersonDataDialog.Builder builder = new PersonDataDialog.Builder(PersonDataActivity.this);
                    builder.setCustomView(personSexViewHolder.getContentView());
                    builder.setButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label only changes on confirm. Closing the dialog any other way
                            // leaves the text, which is what save sends, alone.
                            dialog.dismiss();
                            // Selection true gives "男" and false gives "女"; the save handler maps
                            // these to "0" and "1".
                            boolean selectSexMan = personSexViewHolder.getSelectSexMan();
                            sexName = selectSexMan?"男":"女";
                            persondata_sex.setContentText(sexName);
                        }
                    });
                    dialog = builder.create();
                }
                // The transparent window background is set before each show, not only when the
                // dialog is created.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
            }
        });


        // Tapping the avatar area opens the photo bottom sheet.
        getViewById(R.id.persondata_customroom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });

        persondata_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user comes back, onResume reloads the current user, so a phone number
                // saved there as the current user appears here.
                RouterManager.getLoginService().startChangePhoneActivity(PersonDataActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads on every return to the screen; any exception while reading the user shows a
            // toast and opens the login screen.
            employee = User.getCurrentUser();
            setPersonData(employee);
        } catch (Exception e) {
            ToastUtils.show("获取用户信息失败,请重新登录！");
            RouterManager.getLoginService().startLoginActivity(this);
        }
    }

    /**
     * 填充个人数据
     */
    private void setPersonData(PersonalBean.Employee employee) {
        // With a null employee the rows keep whatever they already showed.
        if (employee == null) return;
        persondata_name.setContentText(employee.getWaiterName());
        persondata_phone.setContentText(employee.getMobile());
        persondata_unique_code.setContentText(employee.getWaiterNo());
        // A sex confirmed in the dialog but not yet saved takes priority, like the picked photo
        // below. An empty sex name shows as "未知". The save handler relies on this exact text to
        // skip sending sex.
        String sex = TextUtils.isEmpty(sexName)?employee.getSexName():sexName;
        persondata_sex.setContentText(TextUtils.isEmpty(sex)?"未知":sex);

        // The picked local path takes priority over the server icon URL.
        String image = pictureName;
        if (TextUtils.isEmpty(pictureName)){
            image = employee.getIcon();
        }
        //加载头像
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.mine_default_user_icon); // 图片显示失败的图片
        options.placeholder(R.mipmap.mine_default_user_icon);// 正在加载的图片
        // Skipping the memory and disk caches makes every load read the image source anew.
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        // The options are applied as the defaults of this activity's Glide request manager and
        // then used for this load.
        Glide.with(this).applyDefaultRequestOptions(options).load(image).into(custom);
    }

    /**
     * Photo bottom sheet and its content holder, both created on the first open and reused
     * afterwards.
     */
    BottomDialog bottomDialog ;
    private MineTakePhotoHolder mineTakePhotoHolder;
    private void showBottomDialog() {
        if (bottomDialog == null ){
            bottomDialog = new BottomDialog(this);
            mineTakePhotoHolder = new MineTakePhotoHolder(this);
            bottomDialog.setCancelable(true);
            // Tapping outside or pressing back closes the sheet without a choice.
            bottomDialog.setCanceledOnTouchOutside(true);

            mineTakePhotoHolder.setChoosePhoteResultListener(new MineTakePhotoHolder.onChoosePhoteResultListener() {
                @Override
                public void onChoosePhotoResult(LocalMedia photo) {
                    bottomDialog.dismiss();
                    // Only the path is stored; the avatar shows it the next time setPersonData
                    // runs, and save sends it.
                    pictureName = photo.getPath();
                }

                @Override
                public void onCancle() {
                    bottomDialog.dismiss();
                }
            });
        }
        // The holder's view is attached again before every show.
        bottomDialog.setCustomView(mineTakePhotoHolder.getContentView());
        bottomDialog.show();

    }

    /**
     * 回调照片选择的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker and camera results to the holder; while the sheet has never been opened
        // the holder is null and the results are dropped.
        if (mineTakePhotoHolder!=null)
            mineTakePhotoHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the photo holder release its resources when the screen is destroyed.
        if (mineTakePhotoHolder!=null)
            mineTakePhotoHolder.onDestory();
    }
}
