package com.huawei.wallet.passcommon.business.campuspayment;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

public interface CampusCardPayCodeCallback {
    /**
     * on pay code result
     *
     * @param return_code return code
     * @param code        pay code
     * @param cardInfo    card info
     */
    void onPayCodeResult(int return_code, String code, CardListItem cardInfo);

    /**
     * on request start
     */
    void onRequestStart();

    /**
     * on request failed
     *
     * @param error    error
     * @param cardInfo card info
     */
    void onRequestFailed(String error, CardListItem cardInfo);
}
