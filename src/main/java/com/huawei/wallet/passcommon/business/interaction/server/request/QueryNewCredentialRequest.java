/*
 * Carries the fields of a new-credential request and signs them. buildQueryString joins
 * businessRule, the card identity and the device and user identities into a key=value string.
 * signRequestBody takes the SHA-256 hex of that string, signs it through AppletPrivateKeyUtils and
 * stores the result in signature. The fields must be set before signRequestBody runs, because the
 * signature covers only what buildQueryString reads. extraParam and extraValue are never part of
 * the signed string.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.entity.OpenCardIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.util.CommonUtil;

public class QueryNewCredentialRequest extends BaseLibCardServerBaseRequest {
    public static final String TAG = "QueryNewCredentialRequest";
    public String businessRule;
    public OpenCardIdentity cardIdentity;
    public UserDeviceIdentity deviceIdentity;
    public String extraParam;
    public String extraValue;
    public String signature;
    public UserDeviceIdentity userIdentity;

    public String getBusinessRule() {
        return this.businessRule;
    }

    public OpenCardIdentity getCardIdentity() {
        return this.cardIdentity;
    }

    public UserDeviceIdentity getDeviceIdentity() {
        return this.deviceIdentity;
    }

    public String getExtraParam() {
        return this.extraParam;
    }

    /**
     * Each present part before the identities ends with '&'. Example: businessRule R, a card sign
     * string C and identities D and U give
     * businessRule=R&cardIdentity=C&deviceIdentity=D&userIdentity=U. With no device identity the
     * string keeps a trailing '&', and with nothing set it is empty.
     */
    public String buildQueryString() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(getBusinessRule())) {
            builder.append("businessRule=");
            builder.append(getBusinessRule());
            builder.append("&");
        }
        if (getCardIdentity() != null) {
            builder.append("cardIdentity=");
            builder.append(getCardIdentity().getSignString());
            builder.append("&");
        }
        // userIdentity is written only together with deviceIdentity. A user identity without a
        // device identity is dropped entirely.
        if (!(getDeviceIdentity() == null || getUserIdentity() == null)) {
            builder.append("deviceIdentity=");
            builder.append(getDeviceIdentity().getSignString());
            builder.append("&");
            builder.append("userIdentity=");
            builder.append(getUserIdentity().getSignString());
        } else if (!(getDeviceIdentity() == null || getUserIdentity() != null)) {
            builder.append("deviceIdentity=");
            builder.append(getDeviceIdentity().getSignString());
        }
        return builder.toString();
    }

    public UserDeviceIdentity getUserIdentity() {
        return this.userIdentity;
    }

    public String getExtraValue() {
        return this.extraValue;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setBusinessRule(String businessRule) {
        this.businessRule = businessRule;
    }

    public void setCardIdentity(OpenCardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
    }

    public void setDeviceIdentity(UserDeviceIdentity deviceIdentity) {
        this.deviceIdentity = deviceIdentity;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setUserIdentity(UserDeviceIdentity userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The signed input is the hex hash string, not the raw query string. keyPurpose and keyAlias
     * are passed unchanged to the signing utility.
     */
    public void signRequestBody(Context context, String keyPurpose, String keyAlias) {
        String queryStringHash = CommonUtil.sha256Hex(buildQueryString());
        String signBase64 = AppletPrivateKeyUtils.signUtf8(context, keyPurpose, queryStringHash, keyAlias);
        // A failed signature is only logged. setSignature still runs with the empty or null
        // result, so any earlier signature is replaced.
        if (TextUtils.isEmpty(signBase64)) {
            LogC.e(TAG, "Applet private key sign requestBody hash failed");
        }
        setSignature(signBase64);
    }
}
