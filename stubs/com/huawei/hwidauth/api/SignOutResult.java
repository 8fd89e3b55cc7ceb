// Stand-in for the ID auth SDK's account-center result.
package com.huawei.hwidauth.api;

public class SignOutResult extends Result {
    public SignOutResult(Status status) {
        super(status);
    }
}
