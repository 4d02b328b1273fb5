/* Stand-in for Bugly's upgrade service (com.tencent.bugly.beta): the download of a release's apk. */
package com.tencent.bugly.beta.download;

import java.io.File;

public class DownloadTask {
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    // 3 (paused) is not used: a download is not paused here
    public static final int INIT = 4;
    public static final int FAILED = 5;

    private final File saveFile;
    private volatile int status;

    /** A file left by an earlier download of the same address is complete. */
    public DownloadTask(File saveFile) {
        this.saveFile = saveFile;
        this.status = saveFile.exists() ? COMPLETE : INIT;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public int getStatus() {
        return status;
    }

    /** Set by Beta as the download goes. */
    public void setStatus(int status) {
        this.status = status;
    }
}
