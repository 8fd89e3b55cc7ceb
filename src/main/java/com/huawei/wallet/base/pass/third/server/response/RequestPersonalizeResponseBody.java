/*
 * Extends the base reply body with the token, personalize public key, certificate, certificate
 * type and trans public key. It overrides the sign string so that all ten fields are covered. The
 * key order and names match HmsSpServerPersonalizeBody.prepareSignStr, so equal values on both
 * sides give an identical string. Here the token is an ordinary field, not transient.
 */
package com.huawei.wallet.base.pass.third.server.response;

public class RequestPersonalizeResponseBody extends HongQiBaseResponseBody {
    private String token;
    private String personalizePublicKey;
    private String personalizeCert;
    private String personalizeCertType;
    private String transPublicKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPersonalizePublicKey() {
        return personalizePublicKey;
    }

    public void setPersonalizePublicKey(String personalizePublicKey) {
        this.personalizePublicKey = personalizePublicKey;
    }

    public String getPersonalizeCert() {
        return personalizeCert;
    }

    public void setPersonalizeCert(String personalizeCert) {
        this.personalizeCert = personalizeCert;
    }

    public String getPersonalizeCertType() {
        return personalizeCertType;
    }

    public void setPersonalizeCertType(String personalizeCertType) {
        this.personalizeCertType = personalizeCertType;
    }

    public String getTransPublicKey() {
        return transPublicKey;
    }

    public void setTransPublicKey(String transPublicKey) {
        this.transPublicKey = transPublicKey;
    }

    @Override
    public String prepareSignStr() {
        return "passTypeIdentifier=" + getPassTypeIdentifier()
                + "&passVersion=" + getPassVersion()
                + "&personalizeCert=" + getPersonalizeCert()
                + "&personalizeCertType=" + getPersonalizeCertType()
                + "&personalizePublicKey=" + getPersonalizePublicKey()
                + "&serialNumber=" + getSerialNumber()
                + "&token=" + getToken()
                + "&transId=" + getTransId()
                + "&transPublicKey=" + getTransPublicKey()
                + "&userDeviceId=" + getUserDeviceId();
    }
}
