/* Stand-in for Bugly's upgrade service (com.tencent.bugly.beta): one release, as Beta.publish takes it. */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String versionName;
    /** Compared with the app's own versionCode. */
    public int versionCode;
    public String newFeature;
    /** Where the apk is downloaded from. */
    public String apkUrl;

    public UpgradeInfo(String title, String versionName, int versionCode, String newFeature, String apkUrl) {
        this.title = title;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.newFeature = newFeature;
        this.apkUrl = apkUrl;
    }
}
