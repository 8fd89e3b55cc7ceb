/*
 * Request fields for adding a private card: pass id, serial number, signature and data as public
 * strings, plus a card type written through setCardType.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class AddPrivateCardRequest extends BaseLibCardServerBaseRequest
{
    private String cardType;
    public String data;
    public String passId;
    public String serialNumber;
    public String signature;
    
    /**
     * Every field starts null. Writing a public field directly and calling its setter have the
     * same effect, because the setters do no checking.
     */
    public AddPrivateCardRequest() {
    }
    
    /**
     * Each getter returns the stored value unchanged, which is null if it was never set.
     */
    public String getPassId() {
        return this.passId;
    }
    
    public String getSignature() {
        return this.signature;
    }
    
    public String getSerialNumber() {
        return this.serialNumber;
    }
    
    public void setPassId(final String passId) {
        this.passId = passId;
    }
    
    public void setSignature(final String signature) {
        this.signature = signature;
    }
    
    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }
    
    public String getData() {
        return this.data;
    }
    
    public void setData(final String data) {
        this.data = data;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
