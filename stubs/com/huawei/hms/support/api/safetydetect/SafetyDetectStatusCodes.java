// Stand-in for the mobile-services SDK's safety-detect status texts.
package com.huawei.hms.support.api.safetydetect;

import com.huawei.hms.api.ConnectionResult;

public final class SafetyDetectStatusCodes {
    private SafetyDetectStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        return statusCode == ConnectionResult.SERVICE_MISSING ? "SERVICE_NOT_AVAILABLE" : "STATUS_" + statusCode;
    }
}
