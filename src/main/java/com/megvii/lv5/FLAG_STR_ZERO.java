package com.megvii.lv5;

import com.megvii.lv5.sdk.loading.LoadingActivity;

/** Private-mode start: the result goes to the private controller, then the loading screen closes. */
public class FLAG_STR_ZERO implements KEY_FLAG.PreDetectCallback {
    private final LoadingActivity activity;

    public FLAG_STR_ZERO(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreDetectFinish(int code, String message) {
        PrivateDetectController.SingletonHolder.INSTANCE.dispatchPreDetect(code, message);
        activity.runOnUiThread(activity::finish);
    }
}
