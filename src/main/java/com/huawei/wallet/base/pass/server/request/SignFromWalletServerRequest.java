/*
 * Carries an applet public key, a transaction id, the content to sign and its signature. All four
 * are fixed by the constructor and exposed only through getters, with no setters.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class SignFromWalletServerRequest extends BaseLibCardServerBaseRequest {
    private String appletPubKey;
    private String sign;
    private String signContent;
    private String transId;

    /**
     * Argument order is key, transId, signContent, sign. The two String parameters at the end are
     * easy to swap, and the mistake would not be caught at compile time.
     */
    public SignFromWalletServerRequest(String appletPubKey, String transId, String signContent, String sign) {
        this.appletPubKey = appletPubKey;
        this.transId = transId;
        this.sign = sign;
        this.signContent = signContent;
    }

    public String getTransId() {
        return this.transId;
    }

    public String getAppletPubKey() {
        return this.appletPubKey;
    }

    public String getSignContent() {
        return this.signContent;
    }

    public String getSign() {
        return this.sign;
    }
}
