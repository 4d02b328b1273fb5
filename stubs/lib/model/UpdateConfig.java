/*
 * Stand-in for UpdateAppUtils (packages update, model), which no registry serves: download settings.
 * The stand-in shows no dialog, wifi prompt or progress notification, so only the save path and
 * name are read; force, checkWifi, showNotification and notifyImgRes are kept and not used.
 */
package model;

public class UpdateConfig {
    private boolean force;
    private boolean checkWifi;
    private boolean showNotification;
    private String apkSavePath;
    private String apkSaveName;
    private int notifyImgRes;

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public String getApkSavePath() {
        return apkSavePath;
    }

    public void setApkSavePath(String apkSavePath) {
        this.apkSavePath = apkSavePath;
    }

    public String getApkSaveName() {
        return apkSaveName;
    }

    public void setApkSaveName(String apkSaveName) {
        this.apkSaveName = apkSaveName;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }
}
