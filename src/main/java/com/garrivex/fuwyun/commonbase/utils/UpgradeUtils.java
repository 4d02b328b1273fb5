/*
 * Configures Bugly's Beta upgrade module and drives its download of a new app package. init sets
 * Beta's static options and listeners, then calls Bugly.init. The download methods and
 * checkUpgrade share the static isUpgrade flag. It is true while a download listener registered
 * here is waiting for completion or failure.
 */
package com.garrivex.fuwyun.commonbase.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.util.List;

public class UpgradeUtils {
    /**
     * Blocks a second listener from being registered and suppresses non-manual checks. It is
     * cleared on completion, failure, unregister or cancel.
     */
    public static boolean isUpgrade = false;

    public static void init(Context context, List<Class<? extends Activity>> list, UpgradeListener upgradeListener) {
        Beta.autoInit = true;
        //是否自动检查升级
        Beta.autoCheckUpgrade = false;
        // Check period is 60 * 1000 = 60000 ms, one minute; the next line sets a 1000 ms initial
        // delay.
        Beta.upgradeCheckPeriod = 60 * 1000;
        Beta.initDelay = 1 * 1000;
        // The given activities are added to Beta.canShowUpgradeActs rather than replacing its
        // contents.
        Beta.canShowUpgradeActs.addAll(list);
        Beta.enableNotification = true;
        Beta.enableHotfix = false;

        // 设置更新状态回调接口
        Beta.upgradeListener = upgradeListener;

        // Each callback only logs its state name and ignores the boolean argument.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean b) {
                LT.e("onUpgradeSuccess");
            }

            @Override
            public void onUpgradeFailed(boolean b) {
                LT.e("onUpgradeFailed");
            }

            @Override
            public void onUpgrading(boolean b) {
                LT.e("onUpgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                LT.e("onDownloadCompleted");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                LT.e("onUpgradeNoVersion");
            }
        };

        BuglyStrategy strategy = new BuglyStrategy();
        Bugly.init(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }

    private static void updateNotification(DownloadTask downloadTask) {
        downloadTask.getStatus();
    }

    /**
     * Starts the Beta download and returns its task. If the task is already COMPLETE, its saved
     * file is installed at once and no listener is registered. Otherwise a listener is registered
     * only while isUpgrade is false, so repeated calls during one download keep the first
     * listener.
     */
    public static DownloadTask registerDownloadListener() {
        DownloadTask downloadTask = Beta.startDownload();
        // 状态1：已下载完成
        if (downloadTask.getStatus() == DownloadTask.COMPLETE) {
            //安装
            Beta.installApk(downloadTask.getSaveFile());
        } else if (!isUpgrade) {
            isUpgrade = true;
            Beta.registerDownloadListener(new DownloadListener() {
                @Override
                public void onReceive(DownloadTask downloadTask) {
                    updateNotification(downloadTask);
                }

                @Override
                public void onCompleted(DownloadTask downloadTask) {
                    Beta.installApk(downloadTask.getSaveFile());
                    // Clearing the flag lets a later call register a fresh listener.
                    isUpgrade = false;
                }

                @Override
                public void onFailed(DownloadTask downloadTask, int i, String s) {
                    ToastUtils.show(s);
                    isUpgrade = false;
                }
            });
        }
        return downloadTask;
    }

    public static void unregisterDownloadListener() {
        isUpgrade = false;
        Beta.unregisterDownloadListener();
    }

    /**
     * Unregistering first also resets isUpgrade before the Beta download is cancelled.
     */
    public static void cancelDownload() {
        unregisterDownloadListener();
        Beta.cancelDownload();
    }

    /**
     * A manual check always runs; an automatic one is skipped during a download. For example,
     * isUpgrade true and manual false gives !true || false, which is false, so no check.
     */
    public static void checkUpgrade(boolean manual) {
        if (!isUpgrade || manual) {
            Beta.checkUpgrade(manual, false);
        }
    }
}
