/*
 * Declares one callback, onResult, that receives a boolean outcome.
 */
package com.huawei.wallet.ui.setting.walletservice;

public interface StopWalletServiceView {
    public void onResult(boolean result);
}
