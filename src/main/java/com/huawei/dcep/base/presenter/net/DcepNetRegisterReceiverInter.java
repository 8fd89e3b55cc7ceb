package com.huawei.dcep.base.presenter.net;

/**
 * Each registerReceiver call should be paired with one later unregisterReceiver call.
 */
public interface DcepNetRegisterReceiverInter {

    /**  Register a broadcast listener */
    void registerReceiver();

    /** Unregister the broadcast listener */
    void unregisterReceiver();
}
