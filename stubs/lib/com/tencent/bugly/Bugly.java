/*
 * Stand-in for Bugly (com.tencent.bugly), whose servers can't be reached here: written from the
 * app's calls. init only keeps the application context for the upgrade stand-in (Beta); no crash
 * report is made and no crash handler is set. The app id is not checked.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /** Set by init; Beta works with it. */
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        applicationContext = context.getApplicationContext();
    }
}
