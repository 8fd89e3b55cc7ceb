/*
 * Stand-in for the app-store service's call status: a status code and the response, with no
 * resolution, as the store service is not part of this build.
 */
package com.huawei.appmarket.framework.coreservice;

import android.app.Activity;
import android.content.IntentSender;

public class Status<T> {
    private final int statusCode;
    private final T response;

    public Status(int statusCode, T response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResponse() {
        return response;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution: store service not available");
    }
}
