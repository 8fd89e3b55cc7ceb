package com.huawei.pay.server.payapi.iface.paysign;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

/**
 * The server's signed WeChat order: order id and partner, and the app-side fields the WeChat
 * payment is started with (app id, time stamp, nonce, package, sign, prepay id).
 */
public class WechatPaySignResponse extends RequestResponseBase {
    public String orderId;
    public String partnerId;
    public String appId;
    public String timeStamp;
    public String nonceStr;
    public String packageValue;
    public String sign;
    public String prepayId;

    public WechatPaySignResponse() {
    }

    public WechatPaySignResponse(String returnCode) {
        super(returnCode);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
