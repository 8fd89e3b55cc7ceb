/*
 * Callback reporting download progress as an integer, then completion through success.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.callback;

public interface DownLoadFastEngineCallback {
    void onProgress(int progress);

    void success();
}
