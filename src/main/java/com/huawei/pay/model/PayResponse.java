package com.huawei.pay.model;

/**
 * A pay screen's result as handed back to the caller: the PayResult fields plus what the channel
 * screens (card, Alipay, recharge) fill in.
 */
public class PayResponse extends PayResult {
    public String payType;
    public String channel;
    public String orderNo;
    public String tradeNo;
    public String orderTime;
    public String tradeTime;
    public String payTime;
    public String status;
    public String statusDesc;
    public String returnDesc;
    public String resultCode;
    public String resultMessage;
    public String errorMsg;
    public String serialNumber;
    public String remark;
    public String signContent;
    public String password;
}
