/*
 * Adds a redirect URL to the shared request fields; MedicareCardGetUrlTask sends it under the JSON
 * key redirectURL.
 */
package com.huawei.wallet.medicare.server;

public class MedicareCardGetUrlRequest extends MedicareCardBaseRequest {
    public String redirectUrl;


    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

}
