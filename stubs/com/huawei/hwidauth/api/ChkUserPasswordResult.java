// Stand-in for the ID auth SDK's password check result.
package com.huawei.hwidauth.api;

public class ChkUserPasswordResult extends Result {
    public ChkUserPasswordResult(Status status) {
        super(status);
    }
}
