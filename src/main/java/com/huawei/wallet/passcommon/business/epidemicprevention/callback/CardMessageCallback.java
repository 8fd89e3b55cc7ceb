/*
 * Callback that passes a text message for display.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.callback;

public interface CardMessageCallback {
    void showMessage(String message);
}
