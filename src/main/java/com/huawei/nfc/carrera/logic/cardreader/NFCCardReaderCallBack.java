/*
 * Receives the card number and validity date produced by a card read.
 */
package com.huawei.nfc.carrera.logic.cardreader;

public interface NFCCardReaderCallBack {
    void getBankCardNumAndValidDate(String cardNumber, String validDate);
}
