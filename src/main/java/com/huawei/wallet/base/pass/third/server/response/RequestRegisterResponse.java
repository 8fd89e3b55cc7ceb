/*
 * Wraps a register reply body with its signature and certificate. signRequestBody hashes the
 * body's prepareSignStr text with SHA-256 and signs that hash with the applet private key chosen
 * by context and aid. It then stores the result, so the body must be set before the call.
 */
package com.huawei.wallet.base.pass.third.server.response;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

public class RequestRegisterResponse {
    private Context context;

    private String aid;

    /**
     * Declared as the base body type, so a subclass instance set here is signed with its own
     * prepareSignStr override.
     */
    private HongQiBaseResponseBody hongQiBaseResponseBody;


    private String signature;

    private Certificate certificate;

    public RequestRegisterResponse(Context context, String aid) {
        this.context = context;
        this.aid = aid;
    }

    public HongQiBaseResponseBody getHongQiBaseResponseBody() {
        return hongQiBaseResponseBody;
    }

    public void setHongQiBaseResponseBody(HongQiBaseResponseBody hongQiBaseResponseBody) {
        this.hongQiBaseResponseBody = hongQiBaseResponseBody;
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
     * A missing body gives an empty source string instead of a NullPointerException.
     */
    private String buildSignSource() {
        if (hongQiBaseResponseBody != null) {
            return hongQiBaseResponseBody.prepareSignStr();
        } else {
            return "";
        }
    }

    public void signRequestBody() {
        String src = CommonUtil.encodeSHA256(buildSignSource());
        String sig = AppletPrivateKeyUtils.sign(context, aid, src);
        // Failure is only logged; the empty or null signature still overwrites the field.
        if (TextUtils.isEmpty(sig)) {
            LogC.e("RequestRegisterResponse", "Applet private key sign requestBody hash failed");
        }
        this.signature = sig;
    }
}
