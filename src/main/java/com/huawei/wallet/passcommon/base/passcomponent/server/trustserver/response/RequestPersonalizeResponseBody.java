/*
 * Extends the base pass body with cardSEId, token, personalizeCert, personalizeCertType,
 * personalizePublicKey and transPublicKey. It overrides prepareSignStr to put these fields into
 * the signed string. RequestPersonalizeResponse hashes and signs the resulting string, so every
 * field here affects the signature.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

public class RequestPersonalizeResponseBody extends HongQiBaseResponseBody {

    private String cardSEId;
    private String token;
    private String personalizeCert;
    private String personalizeCertType;
    private String personalizePublicKey;
    private String transPublicKey;

    public String getCardSEId() {
        return cardSEId;
    }

    public String getPersonalizeCert() {
        return personalizeCert;
    }

    public String getPersonalizeCertType() {
        return personalizeCertType;
    }

    public String getPersonalizePublicKey() {
        return personalizePublicKey;
    }

    public String getToken() {
        return token;
    }

    public String getTransPublicKey() {
        return transPublicKey;
    }

    /**
     * Writes all eleven keys in alphabetical order, placing the new fields among the base ones,
     * joined by &. For example, with cardSEId X the string runs
     * cardSEId=X&passTypeIdentifier=...&passVersion=...&personalizeCert=... and on to
     * userDeviceId=... at the end. Any null field other than cardSEId is written as key=null.
     * Adding a field means inserting it at its alphabetical place, or the signed text changes
     * order.
     */
    @Override
    public String prepareSignStr() {
        StringBuilder bodyStringBuilder = new StringBuilder();
        // This is the only conditional key: when it is null, the whole pair and its & are left out
        // rather than written as cardSEId=null, so such a body's string starts with
        // passTypeIdentifier=.
        if (getCardSEId() != null) {
            bodyStringBuilder.append("cardSEId=");
            bodyStringBuilder.append(getCardSEId());
            bodyStringBuilder.append("&");
        }
        bodyStringBuilder.append("passTypeIdentifier=");
        bodyStringBuilder.append(getPassTypeIdentifier());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("passVersion=");
        bodyStringBuilder.append(getPassVersion());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("personalizeCert=");
        bodyStringBuilder.append(getPersonalizeCert());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("personalizeCertType=");
        bodyStringBuilder.append(getPersonalizeCertType());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("personalizePublicKey=");
        bodyStringBuilder.append(getPersonalizePublicKey());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("serialNumber=");
        bodyStringBuilder.append(getSerialNumber());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("token=");
        bodyStringBuilder.append(getToken());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("transId=");
        bodyStringBuilder.append(getTransId());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("transPublicKey=");
        bodyStringBuilder.append(getTransPublicKey());
        bodyStringBuilder.append("&");
        bodyStringBuilder.append("userDeviceId=");
        bodyStringBuilder.append(getUserDeviceId());

        return bodyStringBuilder.toString();
    }

    public void setCardSEId(String cardSEId) {
        this.cardSEId = cardSEId;
    }

    public void setPersonalizeCert(String personalizeCert) {
        this.personalizeCert = personalizeCert;
    }

    public void setPersonalizeCertType(String personalizeCertType) {
        this.personalizeCertType = personalizeCertType;
    }

    public void setPersonalizePublicKey(String personalizePublicKey) {
        this.personalizePublicKey = personalizePublicKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransPublicKey(String transPublicKey) {
        this.transPublicKey = transPublicKey;
    }
}
