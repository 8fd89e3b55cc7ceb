/*
 * Carries what a bind-card call returns through the IRequestCallback<BindCardResponse> that
 * ICardRxq.bindCard2 takes, adding five String fields to RequestResponseBase. Each of the three
 * constructors passes its arguments to the matching base constructor and then sets all five fields
 * to "", so a new response holds empty strings, not null. getInvokeUrl and getWeburl read the same
 * storage as bankCardId and bindStatus.
 */
package com.huawei.pay.server.payapi.iface.bankcard;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

public class BindCardResponse extends RequestResponseBase
{
    public String bindStatus;
    
    public String bankCardId;
    
    public String smsSerial;
    
    public String verifyUrl;
    
    public String tokenId;
    
    /**
     * The same five empty assignments appear in every constructor; a new field must be added to
     * all three, or it starts as null in some of them.
     */
    public BindCardResponse() {
        this.bindStatus = "";
        this.bankCardId = "";
        this.smsSerial = "";
        this.verifyUrl = "";
        this.tokenId = "";
    }
    
    public BindCardResponse(final String s) {
        super(s);
        this.bindStatus = "";
        this.bankCardId = "";
        this.smsSerial = "";
        this.verifyUrl = "";
        this.tokenId = "";
    }
    
    public BindCardResponse(final String s, final String s2, final String s3) {
        super(s, s2, s3);
        this.bindStatus = "";
        this.bankCardId = "";
        this.smsSerial = "";
        this.verifyUrl = "";
        this.tokenId = "";
    }
    
    public String getBankCardId() {
        return this.bankCardId;
    }
    
    public String getSmsSerial() {
        return this.smsSerial;
    }
    
    public String getVerifyUrl() {
        return this.verifyUrl;
    }
    
    public String getTokenId() {
        return this.tokenId;
    }
    
    public String getBindStatus() {
        return this.bindStatus;
    }

    /** The bind-card parse stores the server's "invokeUrl" in bankCardId. */
    public String getInvokeUrl() {
        // This shares its field with getBankCardId, so setBankCardId also changes this result; the
        // two names cannot hold different values.
        return this.bankCardId;
    }

    /** The bind-card parse stores the server's "weburl" in bindStatus. */
    public String getWeburl() {
        // This shares its field with getBindStatus, so setBindStatus also changes this result.
        return this.bindStatus;
    }
    
    public void setBankCardId(final String bankCardId) {
        this.bankCardId = bankCardId;
    }
    
    public void setSmsSerial(final String smsSerial) {
        this.smsSerial = smsSerial;
    }
    
    public void setVerifyUrl(final String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }
    
    public void setTokenId(final String tokenId) {
        this.tokenId = tokenId;
    }
    
    public void setBindStatus(final String bindStatus) {
        this.bindStatus = bindStatus;
    }
}
