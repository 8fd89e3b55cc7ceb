/*
 * Wraps an API client for a subclass: it connects the client against an activity and runs the
 * round trip in which the user resolves a connection error. connect remembers the activity weakly,
 * and onConnectionFailed uses it to start resolution through handleConnectedFailed. That method
 * sets resolvingError and launches the resolution screen with REQUEST_RESOLVE. onActivityResult
 * with that code clears the flag and reconnects when the result is 0. The constructor calls the
 * abstract createClient, so a subclass's own fields are not yet initialized when it runs.
 */
package com.huawei.wallet.logic.hms;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public abstract class MobileServiceBase implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    public static final String EXTRA_RESULT_KEY = "intent.extra.RESULT";
    public static final String TAG = "MobileServiceBase";
    public static final int REQUEST_RESOLVE = 10001;
    public HuaweiApiClient client;
    public WeakReference<Activity> activityRef;
    /**
     * True from the start of a resolution until onActivityResult receives REQUEST_RESOLVE. While
     * it is set, further connection failures are ignored.
     */
    public boolean resolvingError = false;

    public abstract HuaweiApiClient createClient();

    public MobileServiceBase() {
        this.client = createClient();
    }

    /**
     * Only REQUEST_RESOLVE is handled. The flag is cleared whatever the result, and a missing
     * intent counts as error code 0, which triggers a reconnect.
     */
    public void onActivityResult(int requestCode, Intent intent, Activity act) {
        LogC.infoWithFlag(TAG, "MobileServiceBase onActivityResult.", false);
        if (act == null) {
            LogC.infoWithFlag(TAG, "MobileServiceBase onActivityResult, act is null.", false);
        } else if (REQUEST_RESOLVE == requestCode) {
            this.resolvingError = false;
            int errorCode = 0;
            if (intent != null) {
                errorCode = intent.getIntExtra(EXTRA_RESULT_KEY, 0);
            }
            LogC.infoWithFlag(TAG, "MobileServiceBase onActivityResult, error code:" + errorCode, false);
            // Reconnects only when the client is neither connecting nor already connected, so a
            // second connect is not started.
            if (errorCode == 0 && this.client != null) {
                if (!this.client.isConnecting()) {
                    if (!this.client.isConnected()) {
                        LogC.infoWithFlag(TAG, "MobileServiceBase onActivityResult, do connect.", false);
                        this.client.connect(act);
                    }
                }
            }
        }
    }

    public void setClient(HuaweiApiClient client) {
        this.client = client;
    }

    public void connect(Activity act) {
        LogC.infoWithFlag(TAG, "MobileServiceBase connect.", false);
        if (this.client != null) {
            // Held weakly so the activity can be collected. getCurrentActivity may then return
            // null, and handleConnectedFailed gives up.
            this.activityRef = new WeakReference<>(act);
            this.client.connect(act);
            return;
        }
        LogC.infoWithFlag(TAG, "MobileServiceBase connect, client is null.", false);
    }

    public void disconnect() {
        LogC.infoWithFlag(TAG, "MobileServiceBase disconnect.", false);
        if (this.client != null) {
            this.client.disconnect();
            // With the reference cleared, a later failure has no activity to resolve against.
            this.activityRef = null;
            return;
        }
        LogC.infoWithFlag(TAG, "MobileServiceBase disconnect, client is null.", false);
    }

    public HuaweiApiClient getClient() {
        return this.client;
    }

    public Activity getCurrentActivity() {
        if (this.activityRef != null) {
            LogC.infoWithFlag(TAG, "MobileServiceBase getCurrentActivity, activity is null?" + (this.activityRef.get() == null), false);
            return this.activityRef.get();
        }
        return null;
    }

    /**
     * Does nothing when the activity or result is missing or a resolution is already running.
     * Errors the user cannot resolve are only logged and leave the flag false.
     */
    public void handleConnectedFailed(ConnectionResult result, Activity act) {
        if (act == null || result == null || this.resolvingError) {
            LogC.infoWithFlag(TAG, "MobileServiceBase handleConnectedFailed, illegal arg. act is null?" + (act == null) + ", arg0 is null?" + (result == null) + ", mResolvingError:" + this.resolvingError, false);
            return;
        }
        HuaweiApiAvailability huaweiApiAvailability = HuaweiApiAvailability.getInstance();
        if (huaweiApiAvailability == null) {
            LogC.infoWithFlag(TAG, "MobileServiceBase handleConnectedFailed, can not get availability", false);
            return;
        }
        int errorCode = result.getErrorCode();
        LogC.infoWithFlag(TAG, "MobileServiceBase handleConnectedFailed, error code:" + errorCode, false);
        if (huaweiApiAvailability.isUserResolvableError(errorCode)) {
            this.resolvingError = true;
            huaweiApiAvailability.resolveError(act, errorCode, REQUEST_RESOLVE);
        }
    }

    @Override
    public void onConnected() {
        LogC.infoWithFlag(TAG, "MobileServiceBase onConnected.", false);
    }

    public boolean isConnected() {
        LogC.infoWithFlag(TAG, "MobileServiceBase isConnected.", false);
        if (this.client != null) {
            return this.client.isConnected();
        }
        LogC.infoWithFlag(TAG, "MobileServiceBase isConnected, client is null.", false);
        return false;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogC.infoWithFlag(TAG, "MobileServiceBase onConnectionSuspended.", false);
        // A suspension is treated as a full disconnect, which also drops the stored activity.
        disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogC.infoWithFlag(TAG, "MobileServiceBase onConnectionFailed", false);
        handleConnectedFailed(result, getCurrentActivity());
    }
}
