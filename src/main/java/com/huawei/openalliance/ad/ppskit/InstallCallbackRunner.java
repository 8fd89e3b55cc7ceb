/*
 * Delivers one installation result to a remote callback when run, so it can be handed to an
 * executor or handler. A RemoteException thrown by the callback is logged with the success flag
 * and swallowed.
 */
package com.huawei.openalliance.ad.ppskit;

import android.os.RemoteException;

import com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback;

public class InstallCallbackRunner implements Runnable {

    private static final String TAG = "InstallCallbackRunner";

    /**
     * Passed unchanged as the second argument of onStatusChanged.
     */
    private int resultCode;

    private boolean success;

    private IPPSInstallationServiceCallback callback;

    public InstallCallbackRunner(IPPSInstallationServiceCallback callback,
            boolean isSuccess, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.success = isSuccess;
    }

    @Override
    public void run() {
        try {
            AdLogger.info(TAG, "callback install result:" + this.success);
            callback.onStatusChanged(success, resultCode);
        } catch (RemoteException e) {
            AdLogger.warn(TAG, "callback error, result:" + this.success);
        }
    }
}
