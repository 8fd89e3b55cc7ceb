/*
 * Holds the linkUrl that MedicareCardGetUrlTask reads from the reply's data object; it stays null
 * when that value is absent or empty.
 */
package com.huawei.wallet.medicare.server;

public class MedicareCardGetUrlResponse extends MedicareCardBaseResponse {
    public String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
