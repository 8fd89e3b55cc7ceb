package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class SignFromWalletServerRequest extends BaseLibCardServerBaseRequest {
    private String appletPubKey;
    private String sign;
    private String signContent;
    private String transId;

    /**
     * Arguments run public key, transId, signContent, then sign. There are no setters, so the
     * values are fixed once built.
     */
    public SignFromWalletServerRequest(String str, String str2, String str3, String str4) {
        this.appletPubKey = str;
        this.transId = str2;
        this.sign = str4;
        this.signContent = str3;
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
