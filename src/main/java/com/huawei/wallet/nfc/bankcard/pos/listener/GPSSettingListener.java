/*
 * Callback telling the caller that a settings step has completed.
 */
package com.huawei.wallet.nfc.bankcard.pos.listener;

public interface GPSSettingListener {
    void onSettingComplete();
}
