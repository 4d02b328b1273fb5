/*
 * Stand-in for UpdateAppUtils (packages update, model), which no registry serves: settings of the
 * update dialog (type, custom layout id, text sizes). The stand-in shows no dialog, so they are kept
 * and not used.
 */
package model;

public class UiConfig {
    private String uiType;
    private int customLayoutId;
    private float titleTextSize;
    private float contentTextSize;
    private float updateBtnTextSize;
    private float cancelBtnTextSize;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public void setUpdateBtnTextSize(float updateBtnTextSize) {
        this.updateBtnTextSize = updateBtnTextSize;
    }

    public void setCancelBtnTextSize(float cancelBtnTextSize) {
        this.cancelBtnTextSize = cancelBtnTextSize;
    }
}
