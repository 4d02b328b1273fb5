/* Stand-in for Bugly's upgrade service (com.tencent.bugly.beta): called on the main thread. */
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String message);
}
