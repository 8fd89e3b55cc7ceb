// Stand-in for the mobile-services SDK's inner system-integrity API; only its presence is checked.
package com.huawei.hms.safetydetect.sysintegrity.innersdk;

public final class SafetyDetectInnerAPI {
    private SafetyDetectInnerAPI() {
    }
}
