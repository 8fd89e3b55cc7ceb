package com.huawei.petalpay.userapi.api.nfccardreader;

import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;

/**
 * Receives the bank card number and expiry date read by NFC.
 */
public interface PetalPayNFCCardReaderCallBack extends NFCCardReaderCallBack {
}
