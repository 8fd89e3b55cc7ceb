/*
 * Personalize request body that extends the five shared fields with a pass style, certificate
 * data, a personalize public key, a token and a transport public key. prepareSignStr builds the
 * full string to be signed, and the car subclasses extend it by prepending their own key through
 * super.prepareSignStr(). prepareSignStrForNonPay builds a shorter string that omits the
 * certificate fields.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

import android.text.TextUtils;

/**
 * HmsSpServerPersonalizeBody class
 *
 */
public class HmsSpServerPersonalizeBody extends HmsSpServerRequestBody {
    private String passStyleIdentifier;

    private String personalizeCert;

    private String personalizeCertType;

    private String personalizePublicKey;

    /**
     * Transient, so serializers that honor the keyword leave it out of the body, yet both sign
     * strings still include its value.
     */
    private transient String token;

    private String transPublicKey;

    public String getPassStyleIdentifier() {
        return this.passStyleIdentifier;
    }

    public String getPersonalizeCert() {
        return this.personalizeCert;
    }

    public String getPersonalizeCertType() {
        return this.personalizeCertType;
    }

    public String getPersonalizePublicKey() {
        return this.personalizePublicKey;
    }

    public String getToken() {
        return this.token;
    }

    public String getTransPublicKey() {
        return this.transPublicKey;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody
    public String prepareSignStr() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(getPassStyleIdentifier())) {
            builder.append("passStyleIdentifier");
            builder.append('=');
            builder.append(getPassStyleIdentifier());
            builder.append('&');
        }
        builder.append("passTypeIdentifier");
        builder.append('=');
        builder.append(getPassTypeIdentifier());
        builder.append('&');
        builder.append("passVersion");
        builder.append('=');
        builder.append(getPassVersion());
        builder.append('&');
        builder.append("personalizeCert");
        builder.append('=');
        builder.append(this.personalizeCert);
        builder.append('&');
        builder.append("personalizeCertType");
        builder.append('=');
        builder.append(this.personalizeCertType);
        builder.append('&');
        builder.append("personalizePublicKey");
        builder.append('=');
        builder.append(this.personalizePublicKey);
        builder.append('&');
        builder.append("serialNumber");
        builder.append('=');
        builder.append(getSerialNumber());
        builder.append('&');
        builder.append("token");
        builder.append('=');
        builder.append(this.token);
        builder.append('&');
        builder.append("transId");
        builder.append('=');
        builder.append(getTransId());
        builder.append('&');
        builder.append("transPublicKey");
        builder.append('=');
        builder.append(this.transPublicKey);
        builder.append('&');
        builder.append("userDeviceId");
        builder.append('=');
        builder.append(getUserDeviceId());
        return builder.toString();
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody
    public String prepareSignStrForNonPay() {
        // Leaves out passStyleIdentifier, personalizeCert, personalizeCertType and
        // personalizePublicKey, but keeps the token. The subclasses do not override this method,
        // so their extra keys never appear here.
        return "passTypeIdentifier" + "=" + getPassTypeIdentifier() + "&" + "passVersion" + "=" + getPassVersion() + "&" + "serialNumber" + "=" + getSerialNumber() + "&" + "token" + "=" + this.token + "&" + "transId" + "=" + getTransId() + "&" + "transPublicKey" + "=" + this.transPublicKey + "&" + "userDeviceId" + "=" + getUserDeviceId();
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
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
