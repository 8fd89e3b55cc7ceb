package com.huawei.pay.model;

/**
 * The result handed back when a pay flow ends without paying, with the trade number if one was
 * given.
 */
public class PayErrorInfo extends PayResult {
    public String tradeNo;

    public PayErrorInfo(String pid, String userName, String requestId, String amount, String time) {
        super(pid, userName, requestId, amount, time);
    }
}
