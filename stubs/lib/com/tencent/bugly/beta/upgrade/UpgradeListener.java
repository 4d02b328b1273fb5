/* Stand-in for Bugly's upgrade service (com.tencent.bugly.beta): the result of a check, on the main thread. */
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    /** info is null when there is no newer release. */
    void onUpgrade(int ret, UpgradeInfo info, boolean isManual, boolean isSilence);
}
