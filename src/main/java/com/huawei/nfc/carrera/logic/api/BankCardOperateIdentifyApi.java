/*
 * Declares three card-type identification calls on a bank card number, all void and all reporting
 * through a CardTypeIdentifyCallback.
 */
package com.huawei.nfc.carrera.logic.api;

import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;

/**
 * In identifyCardTypeWithEntrance cardType comes after the callback, unlike the order in
 * identifyCardType2.
 */
public interface BankCardOperateIdentifyApi {
    /**
     * The only variant with deductionType, cardNumber and segmentCount, and without retryNum or
     * showErrDialog.
     */
    void identifyCardType2(String bankCardNum, String deductionType, String cardNumber, int segmentCount,
                                    CardTypeIdentifyCallback callback);

    void identifyCardTypeWithEntrance(String bankCardNum, int retryNum, boolean showErrDialog, CardTypeIdentifyCallback callback, int cardType);

    void identifyCardTypeByMode(String bankCardNum, int retryNum, boolean showErrDialog, CardTypeIdentifyCallback callback);

}
