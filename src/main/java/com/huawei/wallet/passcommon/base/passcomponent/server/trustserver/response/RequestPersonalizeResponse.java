/*
 * Builds and signs a personalization response. The caller sets a RequestPersonalizeResponseBody
 * and a signType, then calls signRequestBody. That method takes the body's sign string, hashes it
 * with SHA-256, and signs the hex hash with the applet private key looked up through context and
 * aid. The result is stored in signature for reading through getSignature; the certificate is only
 * stored and never used here.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.util.CommonUtil;

public class RequestPersonalizeResponse {
    private static final String TAG = "RequestPersonalizeResponse";
    private Context context;
    private String aid;
    private RequestPersonalizeResponseBody requestPersonalizeResponseBody;
    private String signType;
    private String signature;
    private Certificate certificate;

    public RequestPersonalizeResponse(Context context, String aid) {
        this.aid = aid;
        this.context = context;
    }

    public String getAid() {
        return aid;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public Context getContext() {
        return context;
    }

    public RequestPersonalizeResponseBody getRequestPersonalizeResponseBody() {
        return requestPersonalizeResponseBody;
    }

    public String getSignType() {
        return signType;
    }

    public String getSignature() {
        return signature;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRequestPersonalizeResponseBody(RequestPersonalizeResponseBody requestPersonalizeResponseBody) {
        this.requestPersonalizeResponseBody = requestPersonalizeResponseBody;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The body and signType must be set before this call, because both are read here; afterwards
     * signature holds the new result. A failed sign is only logged, and the empty or null result
     * still overwrites any earlier signature, so callers must check it themselves.
     */
    public void signRequestBody() {
        String signStr = getRequestBodyStr();
        String sha256Hash = CommonUtil.sha256Hex(signStr);
        String signResult = AppletPrivateKeyUtils.signUtf8(context, aid, sha256Hash, signType);
        if (TextUtils.isEmpty(signResult)) {
            LogC.e(TAG, "Applet private key sign requestBody hash failed");
        }
        signature = signResult;
    }

    /**
     * With no body set, this returns an empty string, so signRequestBody then hashes and signs
     * empty input instead of failing.
     */
    private String getRequestBodyStr() {
        if (requestPersonalizeResponseBody != null) {
            return requestPersonalizeResponseBody.prepareSignStr();
        }
        return "";
    }
}
