/*
 * Wraps a personalize reply body with the signature and certificate that go with it.
 * signRequestBody takes the body's prepareSignStr text, hashes it with SHA-256 through CommonUtil
 * and signs the hash with the applet private key chosen by context and aid. The result is stored
 * as signature. Set the body before signing: the signature is computed only when signRequestBody
 * is called, so a body changed later needs another call.
 */
package com.huawei.wallet.base.pass.third.server.response;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

public class RequestPersonalizeResponse {

    private Context context;

    private String aid;

    private RequestPersonalizeResponseBody requestPersonalizeResponseBody;

    private String signature;

    private Certificate certificate;

    /**
     * Context and aid are kept only for signRequestBody, which passes them on to pick the signing
     * key.
     */
    public RequestPersonalizeResponse(Context context, String aid) {
        this.aid = aid;
        this.context = context;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RequestPersonalizeResponseBody getRequestPersonalizeResponseBody() {
        return requestPersonalizeResponseBody;
    }

    public void setRequestPersonalizeResponseBody(RequestPersonalizeResponseBody requestPersonalizeResponseBody) {
        this.requestPersonalizeResponseBody = requestPersonalizeResponseBody;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * With no body set, the source is the empty string, so signing still runs over a hash instead
     * of failing.
     */
    private String buildSignSource() {
        if (requestPersonalizeResponseBody != null) {
            return requestPersonalizeResponseBody.prepareSignStr();
        } else {
            return "";
        }
    }

    public void signRequestBody() {
        String src = CommonUtil.encodeSHA256(buildSignSource());
        String sig = AppletPrivateKeyUtils.sign(context, aid, src);
        // A failed signature is only logged, not thrown. The empty or null result still replaces
        // any earlier signature.
        if (TextUtils.isEmpty(sig)) {
            LogC.e("RequestPersonalizeResponse", "Applet private key sign requestBody hash failed");
        }
        this.signature = sig;
    }
}
