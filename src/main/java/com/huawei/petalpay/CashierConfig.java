/*
 * Mutable holder for a cashier button configuration, its serial number and a version that starts
 * at 1.
 */
package com.huawei.petalpay;

public final class CashierConfig {
    public int version = 1;
    public String serialNo;
    public ButtonConfig config;
}
