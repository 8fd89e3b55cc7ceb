/*
 * Bundles the data sent to create an order: access token, extra info, client and device
 * descriptions, language and the merchant order. The merchant order is kept as a String, such as
 * the output of MercOrderApply.toJson, and not as an object. Accessors do no checks, so unset
 * fields stay null.
 */
package com.huawei.petalpayomni.checkout.request.createorder.req;

public class CreateOrderRequest {
    /**
     * 访问凭证
     */
    private String accessToken;

    /**
     * 附加参数
     */
    private String appendInfo;

    /**
     * 客户端基本信息
     */
    private ClientInfo clientInfo;

    /**
     * 设备信息
     */
    private DeviceInfo deviceInfo;

    /**
     * 语言
     */
    private String lang;

    /**
     * 商户订单信息，详见MercOrderApply
     */
    private String mercOrderApply;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppendInfo() {
        return appendInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getLang() {
        return lang;
    }

    public String getMercOrderApply() {
        return mercOrderApply;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Stores the string as given; nothing here checks that it parses back through
     * MercOrderApply.fromJson.
     */
    public void setMercOrderApply(String mercOrderApply) {
        this.mercOrderApply = mercOrderApply;
    }
}
