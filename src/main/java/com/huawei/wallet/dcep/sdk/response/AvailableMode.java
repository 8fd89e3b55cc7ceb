/*
 * Data holder for one entry in the modes list of AvailableModesResponseBody, carrying a type
 * string and an attributes string with plain accessors and no checks.
 */
package com.huawei.wallet.dcep.sdk.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * A merchant can use digital currency for consumption.
 *
 */
@KeepNotProguard
public class AvailableMode {
    // 协议类型。
    private String attributes;
    private String type;

    public String getAttributes() {
        return attributes;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setType(String type) {
        this.type = type;
    }
}
