// Stand-in for the pay service's TokenInfo: a credential and its type.
package com.hwawei.application.hwpay;

public class TokenInfo {
    private final String type;
    private final String credential;

    public TokenInfo(String type, String credential) {
        this.type = type;
        this.credential = credential;
    }

    public String getType() {
        return type;
    }

    public String getCredential() {
        return credential;
    }
}
