/*
 * Adds success and failure notices to the number-and-date callback.
 */
package com.huawei.nfc.carrera.logic.cardreader;

public interface UniversalNFCCardReaderCallBack extends NFCCardReaderCallBack {
    void onCardRead();

    void onReadError(UniversalNFCCardReaderException e);
}
