package com.huawei.wearkit.auth;

import android.content.Context;
import android.util.Log;

import com.huawei.wearkit.WearKitApi;
import com.huawei.wearkit.callback.IAuthorizationCallback;

/**
 * provides authentication entry
 */
public class WearAuth {
    /**
     * Private constructor: the class is only a holder for the static entry point.
     */
    private WearAuth() {
    }

    /**
     * request authorization after connect wearable
     *
     * @param context  the context of applications
     * @param callback receives the authorization result
     */
    public static void requestAuthorization(Context context, IAuthorizationCallback callback) {
        Log.i("WearAuth", "requestAuthorization");
        // Without a callback there is no channel to report any error, so this case is only logged
        // and the call returns.
        if (null == callback) {
            Log.w("WearAuth", "requestAuthorization callback is null");
            return;
        }
        // A null context is reported through the callback with code 4 instead of being thrown.
        if (null == context) {
            String errorMsg = "context is null";
            // 4: invalid parameter
            callback.onResult(4, errorMsg);
            return;
        }
        WearKitApi.getInstance(context).requestAuthorization(callback);
    }
}
