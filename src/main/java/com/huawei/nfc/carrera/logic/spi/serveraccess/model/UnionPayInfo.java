/*
 * Holds a card number, an issuer name and a tn value. A factory builds one from an ApplyOrder.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import com.huawei.wallet.commonbase.log.LogC;

public class UnionPayInfo {

    public String cardNo = null;
    public String issuerName = null;
    public static final String TAG = "UnionPayInfo";

    /**
     * Logs an error and returns null when the order is null, so callers must check the result.
     * Otherwise it copies two values from the order into a new object and leaves tn null until
     * setTn is called.
     */
    public static UnionPayInfo fromApplyOrder(ApplyOrder applyOrder) {
        if (applyOrder == null) {
            LogC.e(TAG, "build UnionPayInfo err, applyOrder is null!");
            return null;
        }
        UnionPayInfo unionPayInfo = new UnionPayInfo();
        unionPayInfo.setCardNo(applyOrder.getOrderId());
        unionPayInfo.setIssuerName(applyOrder.getExpireTime());
        return unionPayInfo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String tn = null;

    public String getTn() {
        return this.tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
