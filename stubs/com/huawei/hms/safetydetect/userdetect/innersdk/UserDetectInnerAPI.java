// Stand-in for the mobile-services SDK's inner user-detect API; only its presence is checked.
package com.huawei.hms.safetydetect.userdetect.innersdk;

public final class UserDetectInnerAPI {
    private UserDetectInnerAPI() {
    }
}
