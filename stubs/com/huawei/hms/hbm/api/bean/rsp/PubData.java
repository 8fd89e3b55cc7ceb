/*
 * Stand-in for the service message kit's followed public account.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class PubData {
    private String pubId;

    public String getPubId() {
        return pubId;
    }
}
