/*
 * Request header whose type starts as the string IntentRequest until setType replaces it.
 */
package com.huawei.scanall.model;

public class InquiryHeader {
    public String type = "IntentRequest";

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
