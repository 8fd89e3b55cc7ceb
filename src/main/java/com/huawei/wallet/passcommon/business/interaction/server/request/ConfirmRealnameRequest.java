/*
 * Request to confirm real-name authentication, carrying a token, an identity, an encrypted key and
 * a param string.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class ConfirmRealnameRequest extends CardServerBaseRequest
{
    /**
     * Two-digit string codes, "01" and "11". They are plain constants here, and no field of this
     * class is set to either one automatically.
     */
    public static final String FINGERPRINT_TYPE = "01";
    public static final String MANUAL_INPUT_TYPE = "11";
    public String encryptedKey;
    public String identity;
    public String param;
    public String token;
    
    /**
     * All four fields start null until they are set.
     */
    public ConfirmRealnameRequest() {
    }
    
    public String getToken() {
        return this.token;
    }
    
    public String getIdentity() {
        return this.identity;
    }
    
    public void setToken(final String token) {
        this.token = token;
    }
    
    public void setIdentity(final String identity) {
        this.identity = identity;
    }
    
    public String getEncryptedKey() {
        return this.encryptedKey;
    }
    
    public String getParam() {
        return this.param;
    }
    
    public void setEncryptedKey(final String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }
    
    public void setParam(final String param) {
        this.param = param;
    }
}
