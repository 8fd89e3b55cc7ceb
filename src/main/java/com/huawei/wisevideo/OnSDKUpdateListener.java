/*
 * Update callbacks: an int progress value, a new-version notice, or an int error.
 */
package com.huawei.wisevideo;

public interface OnSDKUpdateListener {
    void onError(int i);

    void onNewVersion();

    void onProgress(int i);
}
