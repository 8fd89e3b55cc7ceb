package com.megvii.lv5;

import com.megvii.lv5.sdk.loading.LoadingActivity;

/** The engine is ready: the loading screen moves on to detection. */
public class ERROR_CODE_CARD_OBTAINED implements KEY_FLAG.LoadedCallback {
    private final LoadingActivity activity;

    public ERROR_CODE_CARD_OBTAINED(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        LoadingActivity.postToUiThread(activity);
    }
}
