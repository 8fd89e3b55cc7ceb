package com.megvii.lv5;

import com.megvii.lv5.sdk.loading.LoadingActivity;

/** The engine is ready: the loading screen moves on to detection. */
public class FLAG_STR_ONE implements KEY_FLAG.LoadedCallback {
    private final LoadingActivity activity;

    public FLAG_STR_ONE(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        LoadingActivity.postToUiThread(activity);
    }
}
