// Stand-in for the mobile-services SDK's API error that the user may resolve through an Intent or
// PendingIntent the service supplied.
package com.huawei.hms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcelable;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.api.client.Status;

public class ResolvableApiException extends ApiException {
    private final Parcelable resolution;

    public ResolvableApiException(ResponseErrorCode errorCode) {
        super(new Status(errorCode.getErrorCode(), errorCode.getErrorReason()));
        this.resolution = errorCode.getParcelable();
    }

    public PendingIntent getResolution() {
        return resolution instanceof PendingIntent ? (PendingIntent) resolution : null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution instanceof PendingIntent) {
            activity.startIntentSenderForResult(((PendingIntent) resolution).getIntentSender(), requestCode,
                    null, 0, 0, 0);
        } else if (resolution instanceof Intent) {
            activity.startActivityForResult((Intent) resolution, requestCode);
        }
    }
}
