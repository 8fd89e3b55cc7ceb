package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

/**
 * Calls a named API of the remote ad service and answers through the listener on a worker thread.
 * No ad service is bound in this app, so every call answers "service not available" (code -1).
 */
public final class AsyncRemoteCaller {
    private static final String TAG = "AsyncRemoteCaller";

    private static AsyncRemoteCaller instance;

    private AsyncRemoteCaller() {
    }

    public static synchronized AsyncRemoteCaller getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncRemoteCaller();
        }
        return instance;
    }

    public <T> void call(final String api, String params, final EventListener<T> listener, Class<T> resultType) {
        AdLogger.info(TAG, "call %s: ad service not available", api);
        if (listener == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse<T> response = new ApiResponse<>();
                response.setCode(-1);
                response.setMessage("ad service not available");
                listener.onResult(api, response);
            }
        });
    }
}
