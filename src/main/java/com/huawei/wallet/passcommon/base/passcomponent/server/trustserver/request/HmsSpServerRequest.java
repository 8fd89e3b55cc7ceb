/*
 * Abstract base for requests signed either by the wallet server or by the applet private key.
 * Subclasses supply the text to sign through getRequestBodyStr, which may return different strings
 * for the two paths. signReqBodyFromWalletServer asks for the server form (false) and stores the
 * result in severSignature. signRequestBody asks for the local form (true), hashes it and signs it
 * with the configured signType, storing the result in signature. Failures are only logged, and the
 * empty or null result is kept.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.util.CommonUtil;

public abstract class HmsSpServerRequest {
    private static final String TAG = "HmsSpServerRequest";
    private Certificate certificate;
    private boolean isHwHouseHoldCard = false;
    private transient Context context;
    private transient String aid;
    private String severSignature;
    /**
     * Passed as-is to the applet signer; it stays null unless setSignType runs before
     * signRequestBody.
     */
    private String signType;
    private String signature;
    private transient String token;

    public HmsSpServerRequest(Context context, String aid) {
        this.context = context;
        this.aid = aid;
    }

    public Certificate getCertificate() {
        return this.certificate;
    }

    // true when the body is prepared for signing with the applet key, false for the wallet server
    public abstract String getRequestBodyStr(boolean isLocalSign);

    public String getSeverSignature() {
        return this.severSignature;
    }

    public String getSignType() {
        return this.signType;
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

    public void setHwHouseHoldCard(boolean isHwHouseHoldCard) {
        this.isHwHouseHoldCard = isHwHouseHoldCard;
    }

    public void setSeverSignature(String severSignature) {
        this.severSignature = severSignature;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Requests the server signature over the server form of the body; isSignV2 chooses between the
     * "V2" overload and the three-argument one.
     */
    public void signReqBodyFromWalletServer(String passTypeIdentifier, String serialNumber, boolean isSignV2) {
        String tag = TAG;
        LogC.info(tag, "signReqBodyFromWalletServer, passTypeIdentifier" + passTypeIdentifier + ", serialNumber: " + PassUtil.getSerialNumberTail(serialNumber) + ", isSignV2: " + isSignV2);
        String requestBodyStr = getRequestBodyStr(false);
        // Overwrites any earlier server signature, even with an empty result.
        this.severSignature = isSignV2 ? new ConnPassServer(this.context).getSignFromWalletServer(passTypeIdentifier, serialNumber, requestBodyStr, "V2") : new ConnPassServer(this.context).getSignFromWalletServer(passTypeIdentifier, serialNumber, requestBodyStr);
        if (TextUtils.isEmpty(this.severSignature)) {
            LogC.error(tag, "[WhiteCard]signReqBodyFromWalletServer, Sign what has got from WalletServer is empty");
        }
    }

    /**
     * Signs the SHA-256 hex of the local body form with the key chosen by aid and the current
     * signType.
     */
    public void signRequestBody() {
        String signUtf8 = AppletPrivateKeyUtils.signUtf8(this.context, this.aid, CommonUtil.sha256Hex(getRequestBodyStr(true)), this.signType);
        this.signature = signUtf8;
        // The empty result stays in signature, so callers must check it themselves.
        if (TextUtils.isEmpty(signUtf8)) {
            LogC.error(TAG, "Applet private key sign requestBody hash failed");
        }
    }
}
