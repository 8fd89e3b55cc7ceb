/*
 * Callbacks for the FaqStart open-state check: failure or ready.
 */
package com.huawei.wallet.usercenter.main.mine.help;

public interface StateCallback {
    void onStateFailed();

    void onStateReady();
}
