package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Card and identity data checked before a pay password is reset by binding a card; the sensitive fields travel SM4-encrypted.
 */
@KeepNotProguard
public class PreResetReq extends BindBaseRequest {
    private String idType;

    private String idNo;

    private String mobileNo;

    private String accountNo;

    private String bankCode;

    private String bankName;

    private String accountName;

    private String cardType;

    private String cvnNo;

    private String expireDate;

    private String accountNoHash;

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCvnNo() {
        return cvnNo;
    }

    public void setCvnNo(String cvnNo) {
        this.cvnNo = cvnNo;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }
}
