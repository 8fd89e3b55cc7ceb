/*
 * Wraps the single string value of a slot, stored as real.
 */
package com.huawei.scanall.model;

/**
 * InquirySlotValue
 *
 */
public class InquirySlotValue {
    public String real;

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }
}
