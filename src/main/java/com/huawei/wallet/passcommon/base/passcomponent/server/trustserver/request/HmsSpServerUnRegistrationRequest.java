/*
 * Unregister request that holds a body, a token given at construction, and a signature fetched
 * from the wallet server. setSignature does not take a value; it computes the signature from the
 * body. setRequestBody must come first, because getRequestBodyStr and setSignature read the body
 * without a null check and would throw on a null body.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerUnregisterBody;

public class HmsSpServerUnRegistrationRequest {
    private static final String TAG = "HmsSpServerUnRegistrationRequest";
    private transient Context context;
    private HmsSpServerUnregisterBody requestBody;
    private String signature;
    private transient String token;

    public HmsSpServerUnRegistrationRequest(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public HmsSpServerUnregisterBody getRequestBody() {
        return this.requestBody;
    }

    /**
     * Unlike the other request classes, there is no empty-string fallback here; a missing body
     * throws.
     */
    public String getRequestBodyStr() {
        return this.requestBody.prepareSignStr();
    }

    public String getSignature() {
        return this.signature;
    }

    public String getToken() {
        return this.token;
    }

    public void setRequestBody(HmsSpServerUnregisterBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Sends the body's own pass type identifier and serial number along with its signing string;
     * isSignV2 true adds the "V2" argument.
     */
    public void setSignature(boolean isSignV2) {
        String requestBodyStr = getRequestBodyStr();
        this.signature = isSignV2 ? new ConnPassServer(this.context).getSignFromWalletServer(this.requestBody.getPassTypeIdentifier(), this.requestBody.getSerialNumber(), requestBodyStr, "V2") : new ConnPassServer(this.context).getSignFromWalletServer(this.requestBody.getPassTypeIdentifier(), this.requestBody.getSerialNumber(), requestBodyStr);
        // An empty server signature is logged but still stored.
        if (TextUtils.isEmpty(this.signature)) {
            LogC.error(TAG, "[WhiteCard]unregisterDevicePass， Sign what has got from WalletServer is empty");
        }
    }

    public void setToken(String token) {
        this.token = token;
    }
}
