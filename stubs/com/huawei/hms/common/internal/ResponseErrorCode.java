// Stand-in for the mobile-services SDK's answer header of a kit call: error code, reason and an
// optional Intent or PendingIntent.
package com.huawei.hms.common.internal;

import android.os.Parcelable;

public class ResponseErrorCode {
    private final int errorCode;
    private final String errorReason;
    private final Parcelable parcelable;

    public ResponseErrorCode(int errorCode, String errorReason, Parcelable parcelable) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.parcelable = parcelable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    public boolean hasResolution() {
        return parcelable != null;
    }
}
