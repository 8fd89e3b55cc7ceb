// Stand-in for com.torderix.sdk.qrcode.key.model.ApiKeyInfo (the partner's ride-code SDK): the
// ride-code user a request is made for.
package com.torderix.sdk.qrcode.key.model;

public class ApiKeyInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
