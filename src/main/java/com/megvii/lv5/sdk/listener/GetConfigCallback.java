package com.megvii.lv5.sdk.listener;

/**
 * Host hook for private-mode detection: the SDK hands over its configuration request and the host
 * answers through the finish callback.
 */
public interface GetConfigCallback {
    void onGetConfig(String request, MegliveRequestFinishCallback callback);
}
