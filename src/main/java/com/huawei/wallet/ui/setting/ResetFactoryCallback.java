/*
 * Success hook whose empty onSuccess callers override to receive elapsed seconds.
 */
package com.huawei.wallet.ui.setting;

class ResetFactoryCallback {
    public ResetFactoryCallback() {
    }

    public void onSuccess(long elapsedSeconds) {
    }
}
