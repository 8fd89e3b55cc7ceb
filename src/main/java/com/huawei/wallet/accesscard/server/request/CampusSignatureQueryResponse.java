package com.huawei.wallet.accesscard.server.request;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * The signed entry to a campus card page (filled by Gson): its url and the form fields it is
 * posted with.
 */
public class CampusSignatureQueryResponse extends CardServerBaseResponse {
    private String url;

    private String appId;

    private String nonceStr;

    private String timestamp;

    private String signature;

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }
}
