/*
 * Holds the values for an add-card apply request as a mutable bean extending
 * AbsInnerCoinSvcParams. Each setter stores its argument as given and each getter returns it
 * unchanged. Nothing validates, trims or cross-checks the fields.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddCardApplyParams extends AbsInnerCoinSvcParams {
    private String cardNum;
    private String cardType;
    private String codeStrKey;
    /**
     * Defaults to false until setMobileChangeFlag is called, so a caller that never sets it sends
     * false.
     */
    private boolean mobileChangeFlag;
    private String mobileStrKey;
    private String receiptStrKey;
    /**
     * cardNum, mobileStrKey and trxNo also appear with the same names in AddCardOtpApplyParams,
     * whose three fields are a subset of these seven.
     */
    private String trxNo;

    public String getCardNum() {
        return this.cardNum;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCodeStrKey() {
        return this.codeStrKey;
    }

    public String getMobileStrKey() {
        return this.mobileStrKey;
    }

    public String getReceiptStrKey() {
        return this.receiptStrKey;
    }

    public String getTrxNo() {
        return this.trxNo;
    }

    public boolean isMobileChangeFlag() {
        return this.mobileChangeFlag;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCodeStrKey(String codeStrKey) {
        this.codeStrKey = codeStrKey;
    }

    public void setMobileChangeFlag(boolean mobileChangeFlag) {
        this.mobileChangeFlag = mobileChangeFlag;
    }

    public void setMobileStrKey(String mobileStrKey) {
        this.mobileStrKey = mobileStrKey;
    }

    public void setReceiptStrKey(String receiptStrKey) {
        this.receiptStrKey = receiptStrKey;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }
}
