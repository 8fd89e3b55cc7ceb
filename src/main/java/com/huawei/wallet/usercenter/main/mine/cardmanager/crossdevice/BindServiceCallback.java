/*
 * Declares a callback that receives one boolean saying whether the remote wear wallet service is
 * available.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice;

public interface BindServiceCallback {
    void onServiceStatus(boolean state);
}
