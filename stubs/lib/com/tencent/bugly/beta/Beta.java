/*
 * Stand-in for Bugly's upgrade service (com.tencent.bugly.beta), whose servers can't be reached
 * here: written from the app's calls, with the members that the app uses. It holds the release
 * that Bugly's console would hand out. A test, or a run that wants one, publishes it with
 *
 *     Beta.publish(new UpgradeInfo(title, versionName, versionCode, newFeature, apkUrl));
 *
 * (null withdraws it; none is published at start, so there is no new version). Nothing under
 * src/main calls publish. checkUpgrade compares the release's versionCode with the app's own;
 * startDownload fetches apkUrl with HttpURLConnection off the main thread into the app's files
 * (external files/Download, else files), named after the address's last segment. Listeners are
 * called on the main thread. Needs Bugly.init first. The options the app sets (autoInit,
 * autoCheckUpgrade, periods, canShowUpgradeActs, notification, hotfix) are kept and not used:
 * there is no automatic check and no upgrade dialog of its own.
 */
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static boolean enableNotification;
    public static boolean enableHotfix;
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;

    private static UpgradeInfo release;
    // the newer release found by the last check, and its download
    private static UpgradeInfo upgradeInfo;
    private static DownloadTask task;
    private static DownloadListener downloadListener;

    /** The release handed out from now on; null for none. */
    public static synchronized void publish(UpgradeInfo newRelease) {
        cancelDownload();
        release = newRelease;
        upgradeInfo = null;
        task = null;
    }

    public static synchronized void checkUpgrade(boolean isManual, boolean isSilence) {
        Context context = Bugly.applicationContext;
        if (context == null) {
            return;
        }
        UpgradeInfo found = release != null && release.versionCode > versionCode(context) ? release : null;
        if (found != upgradeInfo) {
            upgradeInfo = found;
            task = null;
        }
        onMain(() -> {
            if (upgradeListener != null) {
                upgradeListener.onUpgrade(0, found, isManual, isSilence);
            }
            if (found == null && upgradeStateListener != null) {
                upgradeStateListener.onUpgradeNoVersion(isManual);
            }
        });
    }

    public static synchronized UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** The download of the release found; null when there is none. */
    public static synchronized DownloadTask getStrategyTask() {
        if (task == null && upgradeInfo != null) {
            File dir = Bugly.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir = dir != null ? dir : Bugly.applicationContext.getFilesDir();
            task = new DownloadTask(new File(dir, Uri.parse(upgradeInfo.apkUrl).getLastPathSegment()));
        }
        return task;
    }

    /** Starts the download unless it is complete or running. */
    public static synchronized DownloadTask startDownload() {
        DownloadTask t = getStrategyTask();
        if (t != null && t.getStatus() != DownloadTask.COMPLETE && t.getStatus() != DownloadTask.DOWNLOADING) {
            t.setStatus(DownloadTask.DOWNLOADING);
            String url = upgradeInfo.apkUrl;
            new Thread(() -> download(t, url)).start();
        }
        return t;
    }

    private static void download(DownloadTask t, String url) {
        File file = t.getSaveFile();
        int code = 0;
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (t.getStatus() != DownloadTask.DOWNLOADING) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        notifyListener(t, l -> l.onReceive(t));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (t.getStatus() != DownloadTask.DOWNLOADING) {
                file.delete(); // cancelled
                return;
            }
            t.setStatus(DownloadTask.COMPLETE);
            notifyListener(t, l -> l.onCompleted(t));
        } catch (IOException e) {
            file.delete();
            t.setStatus(DownloadTask.FAILED);
            int failure = code;
            notifyListener(t, l -> l.onFailed(t, failure, "下载失败：" + e.getMessage()));
        }
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }

    /** Stops a running download; its file goes. */
    public static synchronized void cancelDownload() {
        if (task != null && task.getStatus() == DownloadTask.DOWNLOADING) {
            task.setStatus(DownloadTask.INIT);
            task.getSaveFile().delete();
        }
    }

    /** Opens the package installer on the file. */
    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bugly.applicationContext.startActivity(intent);
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private static void notifyListener(DownloadTask t, Call call) {
        onMain(() -> {
            DownloadListener listener = downloadListener;
            if (listener != null && t == task) {
                call.on(listener);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
