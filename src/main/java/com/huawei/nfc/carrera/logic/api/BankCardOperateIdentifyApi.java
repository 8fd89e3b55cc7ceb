package com.huawei.nfc.carrera.logic.api;

import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;

/**
 * In identifyCardTypeWithRetry cardType comes after the callback, unlike the order in
 * identifyCardTypeByCardInfo.
 */
public interface BankCardOperateIdentifyApi {
    void identifyCardTypeByCardInfo(String bankCardNum, String deductionType, String cardNumber, int segmentCount,
                                    CardTypeIdentifyCallback callback);

    void identifyCardTypeWithRetry(String bankCardNum, int retryNum, boolean showErrDialog, CardTypeIdentifyCallback callback, int cardType);

    void identifyCardTypeByPan(String bankCardNum, int retryNum, boolean showErrDialog, CardTypeIdentifyCallback callback);

}
