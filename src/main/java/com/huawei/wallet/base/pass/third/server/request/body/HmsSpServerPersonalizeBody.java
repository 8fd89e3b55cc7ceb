/*
 * Carries the fields of a personalization request and builds the string that gets signed for it.
 * prepareSignStr mixes getters inherited from HmsSpServerRequestBody (pass type, version, serial
 * number, trans id, user device id) with this class's own key, certificate and token fields. The
 * token is marked transient, so serializers that honour that modifier leave it out of the sent
 * body, but it is still part of the signed string.
 */
package com.huawei.wallet.base.pass.third.server.request.body;


import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody;
public class HmsSpServerPersonalizeBody extends HmsSpServerRequestBody {
    /**
     * Transient: skipped by serialization that respects the modifier, yet still read by
     * prepareSignStr.
     */
    private transient String token;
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
        return "passTypeIdentifier=" + getPassTypeIdentifier() + "&passVersion=" + getPassVersion()
        + "&personalizeCert=" + personalizeCert + "&personalizeCertType=" + personalizeCertType
        + "&personalizePublicKey=" + personalizePublicKey + "&serialNumber=" + getSerialNumber()
        + "&token=" + token + "&transId=" + getTransId() + "&transPublicKey=" + transPublicKey
        + "&userDeviceId=" + getUserDeviceId();
    }
}
