package com.huawei.membership.sdk.contracts;

/**
 * The result every membership server answer carries; "0" is success.
 */
public class CommonRes {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
