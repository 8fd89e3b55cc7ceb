/*
 * Stand-in for the app-store download service's connection result: a status code with no
 * resolution, as the store service is not part of this build.
 */
package com.huawei.appgallery.agd.api;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution: store service not available");
    }
}
