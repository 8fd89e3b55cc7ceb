/*
 * Holds masked card details on top of BaseResponse: account name, card number, mobile number and
 * id number, all masked, plus the card type, a back URL and the bank code. Fields are plain
 * strings, set and read through matching accessors with no checks or formatting. Any field that
 * was never set reads as null.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnionBindCardInfoResponse extends BaseResponse {
    private String accountNameMask;
    private String cardNoMask;
    private String mobileNoMask;
    private String idNoMask;
    private String cardType;
    /**
     * Stored as given; this class never checks that the value is a valid URL.
     */
    private String backUrl;
    private String bankCode;

    public String getAccountNameMask() {
        return accountNameMask;
    }

    public void setAccountNameMask(String accountNameMask) {
        this.accountNameMask = accountNameMask;
    }

    public String getCardNoMask() {
        return cardNoMask;
    }

    public void setCardNoMask(String cardNoMask) {
        this.cardNoMask = cardNoMask;
    }

    public String getMobileNoMask() {
        return mobileNoMask;
    }

    public void setMobileNoMask(String mobileNoMask) {
        this.mobileNoMask = mobileNoMask;
    }

    public String getIdNoMask() {
        return idNoMask;
    }

    public void setIdNoMask(String idNoMask) {
        this.idNoMask = idNoMask;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
