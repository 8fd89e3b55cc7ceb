package com.huawei.dcep.base.presenter.nfc;

/**
 * Receives NFC outcomes: the user declined to enable NFC, the adapter turned on, or the adapter
 * turned off.
 */
public interface DcepNfcReceiverCallBackInter {
    /** cancle open nfc */
    void cancel();

    /** open success */
    void connect();

    /**
     * NFC turned off
     */
    void stateOff();



}
