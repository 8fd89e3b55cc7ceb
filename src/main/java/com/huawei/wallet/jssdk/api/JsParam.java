/*
 * Mutable holder for an app id, web URL and bridge id, built empty and filled by setters or by the
 * three-argument constructor.
 */
package com.huawei.wallet.jssdk.api;

import com.huawei.wallet.jssdk.support.enables.INoProguard;

public class JsParam implements INoProguard {
    private String appId;
    private String bridgeId;
    private String webUrl;

    /**
     * Arguments come in appId, webUrl, bridgeId order, not field order; all are strings, so
     * swapping the last two still compiles.
     */
    public JsParam(String appId, String webUrl, String bridgeId) {
        this.appId = appId;
        this.webUrl = webUrl;
        this.bridgeId = bridgeId;
    }

    public JsParam() {
    }

    public String getAppId() {
        return this.appId;
    }

    public String getBridgeId() {
        return this.bridgeId;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBridgeId(String bridgeId) {
        this.bridgeId = bridgeId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
