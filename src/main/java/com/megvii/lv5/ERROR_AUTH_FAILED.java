package com.megvii.lv5;

import com.megvii.lv5.sdk.loading.LoadingActivity;

/** Standard start: the result goes to the session's listener, then the loading screen closes. */
public class ERROR_AUTH_FAILED implements KEY_FLAG.PreDetectCallback {
    private final LoadingActivity activity;

    public ERROR_AUTH_FAILED(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreDetectFinish(int code, String message) {
        DetectSession.Holder.instance.onPreDetectResult(code);
        activity.runOnUiThread(activity::finish);
    }
}
