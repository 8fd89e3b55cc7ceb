package com.huawei.nfc.carrera.logic.cardoperate.response;

/**
 * The financial cards' CardTypeIdentifyCallback under the name the NFC code uses.
 */
public interface CardTypeIdentifyCallback extends com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback {
}
