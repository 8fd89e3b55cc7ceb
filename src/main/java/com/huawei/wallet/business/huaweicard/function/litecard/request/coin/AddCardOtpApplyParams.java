/*
 * Holds three strings in a mutable bean extending AbsInnerCoinSvcParams. Setters store values
 * unchanged and getters return them, so unset fields stay null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddCardOtpApplyParams extends AbsInnerCoinSvcParams {
    private String cardNum;
    private String mobileStrKey;
    /**
     * These names match fields in AddCardApplyParams, which adds cardType, codeStrKey,
     * mobileChangeFlag and receiptStrKey on top of them.
     */
    private String trxNo;

    public String getCardNum() {
        return this.cardNum;
    }

    public String getMobileStrKey() {
        return this.mobileStrKey;
    }

    public String getTrxNo() {
        return this.trxNo;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setMobileStrKey(String mobileStrKey) {
        this.mobileStrKey = mobileStrKey;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }
}
