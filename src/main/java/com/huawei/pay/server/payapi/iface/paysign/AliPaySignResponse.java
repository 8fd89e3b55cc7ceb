package com.huawei.pay.server.payapi.iface.paysign;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

/**
 * The server's signed Alipay order: order id, merchant (customer) number, sign, notify URL,
 * forex and currency fields, and the URL that starts the payment.
 */
public class AliPaySignResponse extends RequestResponseBase {
    public String orderId;
    public String customerNumber;
    public String sign;
    public String alipayNotifyURL;
    public String forexBiz;
    public String currency;
    public String invokeUrl;

    public AliPaySignResponse() {
    }

    public AliPaySignResponse(String returnCode) {
        super(returnCode);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAlipayNotifyURL(String alipayNotifyURL) {
        this.alipayNotifyURL = alipayNotifyURL;
    }

    public void setForexBiz(String forexBiz) {
        this.forexBiz = forexBiz;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setInvokeUrl(String invokeUrl) {
        this.invokeUrl = invokeUrl;
    }
}
