// Stand-in for the ID auth SDK's sign-in result; a() is the authorization code.
package com.huawei.hwidauth.api;

public class SignInResult extends Result {
    private final String authorizationCode;

    public SignInResult(Status status, String authorizationCode) {
        super(status);
        this.authorizationCode = authorizationCode;
    }

    public String a() {
        return authorizationCode;
    }
}
