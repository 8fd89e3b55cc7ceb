/*
 * Request holding a client public key, a dict key, an encrypt version, a service type and a token.
 * All five are private and reachable only through plain getters and setters.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetEncryptDictRequest extends BaseLibCardServerBaseRequest
{
    /**
     * Unlike most requests in this package these fields are private, so all access goes through
     * the accessors below.
     */
    private String clientPublicKey;
    private String dictKey;
    private String encryptVersion;
    private String serviceType;
    private String token;
    
    /**
     * Leaves all five fields null until they are set.
     */
    public GetEncryptDictRequest() {
    }
    
    public String getClientPublicKey() {
        return this.clientPublicKey;
    }
    
    public String getDictKey() {
        return this.dictKey;
    }
    
    public String getEncryptVersion() {
        return this.encryptVersion;
    }
    
    public String getServiceType() {
        return this.serviceType;
    }
    
    public String getToken() {
        return this.token;
    }
    
    public void setClientPublicKey(final String clientPublicKey) {
        this.clientPublicKey = clientPublicKey;
    }
    
    public void setDictKey(final String dictKey) {
        this.dictKey = dictKey;
    }
    
    public void setEncryptVersion(final String encryptVersion) {
        this.encryptVersion = encryptVersion;
    }
    
    public void setServiceType(final String serviceType) {
        this.serviceType = serviceType;
    }
    
    public void setToken(final String token) {
        this.token = token;
    }
}
