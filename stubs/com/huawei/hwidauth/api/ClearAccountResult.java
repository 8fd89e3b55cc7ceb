// Stand-in for the ID auth SDK's sign-out result.
package com.huawei.hwidauth.api;

public class ClearAccountResult extends Result {
    public ClearAccountResult(Status status) {
        super(status);
    }
}
