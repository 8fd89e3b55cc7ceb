// Stand-in for the mobile-services SDK's safety-detect entry (see SafetyDetectClient).
package com.huawei.hms.support.api.safetydetect;

import android.content.Context;

public final class SafetyDetect {
    private SafetyDetect() {
    }

    public static SafetyDetectClient getClient(Context context) {
        return new SafetyDetectClient();
    }
}
