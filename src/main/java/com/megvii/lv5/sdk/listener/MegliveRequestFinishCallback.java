package com.megvii.lv5.sdk.listener;

/** Takes the host's answer to a request handed over by the SDK. */
public interface MegliveRequestFinishCallback {
    void onFinish(String result);
}
