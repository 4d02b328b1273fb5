/*
 * Shows an in-app update dialog through the UpdateAppUtils singleton. update copies the download
 * URL and change text from an UpdateModel. It then attaches the download settings from
 * getDefaultUpdateConfig and the dialog look from getDefaultUiConfig, and starts the update. Both
 * builders create a new config object on each call, so a caller can change one result without
 * affecting later updates.
 */
package com.garrivex.fuwyun.commonbase.utils;

import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.UpdateModel;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

public class UpdateVersionUtils {
    /**
     * 删除安装包
     */
    public static void deleteInstalledApk() {
        UpdateAppUtils.getInstance().deleteInstalledApk();
    }

    /**
     * 更新版本
     *
     * @param updateModel 更新信息
     */
    public static void update(UpdateModel updateModel) {
        UpdateAppUtils.getInstance()
                .apkUrl(updateModel.getDownloadUrl())
                //更新对话框标题
                .updateTitle("发现新版本")
                //更新内容
                .updateContent(updateModel.getUpdateContent())
                //更新配置
                .updateConfig(getDefaultUpdateConfig(updateModel))
                //更新界面的配置
                .uiConfig(getDefaultUiConfig())
                .update();
    }

    public static UiConfig getDefaultUiConfig() {
        UiConfig uiConfig = new UiConfig();
        //自定义类型
        uiConfig.setUiType("CUSTOM");
        //自定义类型为CUSTOM时，自定义样式通过customLayoutId指定
        uiConfig.setCustomLayoutId(R.layout.update_dialog_layout);
        //更新内容的TextView的大小为14sp
        uiConfig.setContentTextSize(14.0F);
        //设置取消按钮的TextView的大小为16sp
        uiConfig.setCancelBtnTextSize(16.0F);
        // The title text is 18sp, larger than the 16sp buttons and the 14sp content.
        uiConfig.setTitleTextSize(18.0F);
        //设置更新按钮的TextView的大小为16sp
        uiConfig.setUpdateBtnTextSize(16.0F);
        return uiConfig;
    }

    /**
     * Force install is on only when getForceUpdate returns exactly "1". Because equals is called
     * on the literal, any other value, including null, gives false. The saved apk name is the
     * fixed prefix, two spaces, then getVersions, so a null version gives a name ending in "null".
     */
    public static UpdateConfig getDefaultUpdateConfig(UpdateModel updateModel) {
        UpdateConfig updateConfig = new UpdateConfig();
        //是否强制安装
        updateConfig.setForce("1".equals(updateModel.getForceUpdate()));
        //是否检查wifi
        updateConfig.setCheckWifi(true);
        //是否显示通知
        updateConfig.setShowNotification(true);
        //缓存文件保存路径
        updateConfig.setApkSavePath(Constants.INSTANCE.getPATH_SD());
        //缓存文件名
        updateConfig.setApkSaveName("服务云  " + updateModel.getVersions());
        // Icon used by the download notification enabled above.
        updateConfig.setNotifyImgRes(R.mipmap.ic_launch);
        return updateConfig;
    }
}
