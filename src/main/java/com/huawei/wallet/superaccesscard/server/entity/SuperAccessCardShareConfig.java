/*
 * Plain holder for a share URL and a version string, each set and read as given; neither has a
 * default, so unset values stay null.
 */
package com.huawei.wallet.superaccesscard.server.entity;

public class SuperAccessCardShareConfig {
    private String shareUrl;
    private String version;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
