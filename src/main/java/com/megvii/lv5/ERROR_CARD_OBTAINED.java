package com.megvii.lv5;

import com.megvii.lv5.sdk.loading.LoadingActivity;

/** Private mode: the configuration is asked of the host's GetConfigCallback. */
public class ERROR_CARD_OBTAINED implements ConfigRequestHandler {
    private final LoadingActivity activity;

    public ERROR_CARD_OBTAINED(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestConfig(String request, ConfigFinishHandle finishHandle) {
        new ConfigRequestCallback(PrivateDetectController.SingletonHolder.INSTANCE, LoadingActivity.configCallback)
            .requestConfig(request, finishHandle);
    }
}
