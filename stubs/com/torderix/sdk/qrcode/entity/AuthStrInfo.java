// Stand-in for com.torderix.sdk.qrcode.entity.AuthStrInfo (the partner's ride-code SDK): an
// authorisation string's parts.
package com.torderix.sdk.qrcode.entity;

public class AuthStrInfo {
    private String timestamp;
    private String nonce;
    private String random;

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public String getRandom() {
        return random;
    }
}
