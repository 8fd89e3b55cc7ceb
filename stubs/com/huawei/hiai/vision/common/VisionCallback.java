/*
 * Stand-in for the on-device AI engine's asynchronous detection callback.
 */
package com.huawei.hiai.vision.common;

public interface VisionCallback<T> {
    void onResult(T result);

    void onError(int errorCode);

    void onProcessing(float progress);
}
