/*
 * Holds a pair-code request made of a certificate, a body and two signatures over the body's
 * signing string. One signature is fetched from the wallet server and the other is made on the
 * device with the applet's private key. Both signing methods build that string through
 * getRequestBodyStr, so setRequestBody has to be called before either one, or the empty string is
 * signed instead. signReqBodyFromWalletServer fills severSignature and signRequestBody fills
 * signature. Neither method throws when signing fails: each stores whatever came back and logs an
 * error when it is empty.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerReqPairCodeBody;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.util.CommonUtil;

public class HmsSpServerReqPairCodeReq {
    private static final String TAG = "HmsSpServerReqPairCodeReq";
    private Certificate certificate;
    /**
     * Context, aid and token are transient, so any serialization that honours the modifier leaves
     * them out; context and aid are used only to reach the server and the applet key.
     */
    private transient Context context;
    private transient String aid;
    private HmsSpServerReqPairCodeBody requestBody;
    /**
     * Signature returned by the wallet server over the body string; it is overwritten on every
     * call to signReqBodyFromWalletServer.
     */
    private String severSignature;
    /**
     * Signature made with the applet private key over the SHA-256 hex of the body string, written
     * by signRequestBody.
     */
    private String signature;
    private transient String token;

    public HmsSpServerReqPairCodeReq(Context context, String aid) {
        this.context = context;
        this.aid = aid;
    }

    /**
     * Returns the empty string when no body is set, so both signing paths still run but cover
     * empty content instead of failing on a null body.
     */
    private String getRequestBodyStr() {
        if (this.requestBody != null) {
            return this.requestBody.prepareSignStr();
        }
        return "";
    }

    public Certificate getCertificate() {
        return this.certificate;
    }

    public HmsSpServerReqPairCodeBody getRequestBody() {
        return this.requestBody;
    }

    public String getSeverSignature() {
        return this.severSignature;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getToken() {
        return this.token;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public void setRequestBody(HmsSpServerReqPairCodeBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setSeverSignature(String severSignature) {
        this.severSignature = severSignature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Only the tail of the serial number is logged. With isSignV2 true the server call gets the
     * extra "V2" argument; with false it uses the three-argument overload.
     */
    public void signReqBodyFromWalletServer(String passTypeIdentifier, String serialNumber, boolean isSignV2) {
        String str = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("signReqBodyFromWalletServer, passTypeIdentifier: ");
        sb.append(passTypeIdentifier);
        sb.append(", serialNumber: ");
        sb.append(PassUtil.getSerialNumberTail(serialNumber));
        sb.append(", isSignV2: ");
        sb.append(isSignV2);
        LogC.info(str, sb.toString());
        String requestBodyStr = getRequestBodyStr();
        this.severSignature = isSignV2 ? new ConnPassServer(this.context).getSignFromWalletServer(passTypeIdentifier, serialNumber, requestBodyStr, "V2") : new ConnPassServer(this.context).getSignFromWalletServer(passTypeIdentifier, serialNumber, requestBodyStr);
        if (TextUtils.isEmpty(this.severSignature)) {
            LogC.error(str, "signReqBodyFromWalletServer, Sign what has got from WalletServer is empty");
        }
    }

    /**
     * Hashes the body string to SHA-256 hex and signs that hex text with the key chosen by aid,
     * passing an empty sign type.
     */
    public void signRequestBody() {
        String sha256Hex = CommonUtil.sha256Hex(getRequestBodyStr());
        String signUtf8 = AppletPrivateKeyUtils.signUtf8(this.context, this.aid, sha256Hex, "");
        this.signature = signUtf8;
        // A failed sign is only logged, so callers must check getSignature before they use it.
        if (TextUtils.isEmpty(signUtf8)) {
            LogC.error(TAG, "Applet private key sign requestBody hash failed");
        }
    }
}
