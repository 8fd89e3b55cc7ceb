/*
 * Holds the reply from queryUnBindCardInfo, the card details fetched before an unbind: account
 * number, bank code and name, card tag and type, an extra-info string and two booleans. Getters
 * and setters only store and return values, so unset strings are null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnBindCardQueryResponse extends BaseResponse {
    private String accountNo;
    private String bankCode;
    private String bankName;
    private String cardTag;
    private String cardType;
    private String extInfo;
    /**
     * These fields carry an is prefix, but their accessors drop it on the setter side:
     * isComplete/setComplete and isSupport/setSupport. Both default to false when never set, so an
     * absent value reads the same as false.
     */
    private boolean isComplete;
    private boolean isSupport;

    public UnBindCardQueryResponse() {
    }

    public String getAccountNo() {
        return this.accountNo;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getCardTag() {
        return this.cardTag;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public boolean isComplete() {
        return this.isComplete;
    }

    public boolean isSupport() {
        return this.isSupport;
    }

    public void setAccountNo(String value) {
        this.accountNo = value;
    }

    public void setBankCode(String value) {
        this.bankCode = value;
    }

    public void setBankName(String value) {
        this.bankName = value;
    }

    public void setCardTag(String value) {
        this.cardTag = value;
    }

    public void setCardType(String value) {
        this.cardType = value;
    }

    public void setComplete(boolean value) {
        this.isComplete = value;
    }

    public void setExtInfo(String value) {
        this.extInfo = value;
    }

    public void setSupport(boolean value) {
        this.isSupport = value;
    }
}
