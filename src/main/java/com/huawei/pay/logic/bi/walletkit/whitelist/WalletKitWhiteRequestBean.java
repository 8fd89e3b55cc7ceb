package com.huawei.pay.logic.bi.walletkit.whitelist;

/**
 * A white-list query for a known pay URL: the config type and key the server checks the URL under.
 */
public class WalletKitWhiteRequestBean {
    private String type;

    private String key;

    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
