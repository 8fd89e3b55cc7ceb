/*
 * Signs a registration response the same way RequestPersonalizeResponse does, but over a
 * HongQiBaseResponseBody. The caller sets the body and signType, then calls signRequestBody. That
 * method hashes the body's sign string with SHA-256 and signs the hex hash with the applet private
 * key chosen by context and aid. There are no getters or setters for context and aid, so they stay
 * fixed from construction.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.util.CommonUtil;

public class RequestRegisterResponse {
    private static final String TAG = "RequestRegisterResponse";
    private Context context;
    private String aid;
    private HongQiBaseResponseBody hongQiBaseResponseBody;
    private String signType;
    private String signature;
    private Certificate certificate;

    public RequestRegisterResponse(Context context, String aid) {
        this.context = context;
        this.aid = aid;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public HongQiBaseResponseBody getHongQiBaseResponseBody() {
        return hongQiBaseResponseBody;
    }

    public String getSignType() {
        return signType;
    }

    public String getSignature() {
        return signature;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public void setHongQiBaseResponseBody(HongQiBaseResponseBody hongQiBaseResponseBody) {
        this.hongQiBaseResponseBody = hongQiBaseResponseBody;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Even when signing returns empty, signature is overwritten after the failure is logged, so
     * callers must check getSignature for emptiness themselves.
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
     * Because prepareSignStr is overridable, a subclass body such as
     * RequestPersonalizeResponseBody set here contributes its own longer string. A missing body
     * yields an empty string, which is still hashed and signed.
     */
    private String getRequestBodyStr() {
        if (hongQiBaseResponseBody != null) {
            return hongQiBaseResponseBody.prepareSignStr();
        }
        return "";
    }
}
