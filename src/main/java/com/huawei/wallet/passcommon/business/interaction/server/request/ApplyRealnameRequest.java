/*
 * Request for applying real-name authentication. It carries name, id number, phone number and auth
 * type as public strings, alongside four string constants.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * Extends CardServerBaseRequest, unlike the requests in this package that extend
 * BaseLibCardServerBaseRequest.
 */
public class ApplyRealnameRequest extends CardServerBaseRequest
{
    /**
     * Three constants share the value "0" and the fourth is "INPUT". authType does not default to
     * INPUT_TYPE; it stays null until a caller sets it.
     */
    public static final String DEFAULT_FLAG = "0";
    public static final String DEFAULT_LEVEL = "0";
    public static final String DEFAULT_STATE = "0";
    public static final String INPUT_TYPE = "INPUT";
    public String authType;
    public String idNumber;
    public String phoneNumber;
    public String realName;
    
    /**
     * Leaves all four public fields null.
     */
    public ApplyRealnameRequest() {
    }
    
    public String getRealName() {
        return this.realName;
    }
    
    public String getIdNumber() {
        return this.idNumber;
    }
    
    public String getPhoneNumber() {
        return this.phoneNumber;
    }
    
    public void setRealName(final String realName) {
        this.realName = realName;
    }
    
    public void setIdNumber(final String idNumber) {
        this.idNumber = idNumber;
    }
    
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public String getAuthType() {
        return this.authType;
    }
    
    public void setAuthType(final String authType) {
        this.authType = authType;
    }
}
