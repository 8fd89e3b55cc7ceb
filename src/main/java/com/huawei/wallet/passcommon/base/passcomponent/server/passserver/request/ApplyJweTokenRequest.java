/*
 * Request model that carries a JWE card number, a JWE token, a pass type and pass template and
 * style values to the card server; its base class supplies the common request fields.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ApplyJweTokenRequest extends BaseLibCardServerBaseRequest {
    /**
     * passTemplate and passStyleIdentifier can only be written from outside the class: they have
     * setters but no getters here.
     */
    private String passTemplate;
    private String passStyleIdentifier;
    public String jweCardNumber;
    public String jweToken;
    public String passType;

    public String getJweToken() {
        return this.jweToken;
    }

    public String getJweCardNumber() {
        return this.jweCardNumber;
    }

    public void setJweToken(String jweToken) {
        this.jweToken = jweToken;
    }

    /**
     * The parameter name differs from the field name, but the value goes into jweCardNumber.
     */
    public void setJweCardNumber(String jweCardumber) {
        this.jweCardNumber = jweCardumber;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassTemplate(String passTemplate) {
        this.passTemplate = passTemplate;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }
}
