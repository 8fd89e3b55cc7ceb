package com.huawei.wallet.bankcard.privatra.model.bean;

/**
 * Both getters can return null, so check before use.
 */
public class PrivaTraBarcode {

    /**
     * get short code.
     *
     * @return
     */
    public String getShortCode() {
        return null;
    }

    /**
     * get online long code.
     *
     * @return
     */
    public String getOnlineLongCode() {
        return null;
    }
}
