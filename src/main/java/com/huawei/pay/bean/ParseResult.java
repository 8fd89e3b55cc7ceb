package com.huawei.pay.bean;

/**
 * What a pay or pay-result-query response means for the checkout screen (see ResponseParser).
 */
public class ParseResult {
    public String returnCode;
    public String errorCode;
    public String errMsg;
    public boolean success;
    public boolean failed;
    public boolean pending;
    public int remainingTimes;
    public long lockTime;
}
