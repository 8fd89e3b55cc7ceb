package com.huawei.dcep.base.presenter.nfc;

/**
 * Owns an NFC state listener and the prompt that asks the user to turn NFC on.
 */
public interface DcepNfcRegisterReceiverInter {

    /**  Register a broadcast listener */
    void registerReceiver();

    /** Unregister the broadcast listener */
    void unregisterReceiver();

    /**
     * NFC dialog,
     * isEnabledNFC is false, show dialog
     */
    void showNfcDialog();

}
