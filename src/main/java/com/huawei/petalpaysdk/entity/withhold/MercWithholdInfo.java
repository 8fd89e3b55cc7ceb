/*
 * Mutable set of string fields for a withhold request, grouping ids, order, notification, sign and
 * version values. Each field has a plain getter and setter with no checks. Nothing in this class
 * builds, verifies or serializes the sign, so its value never changes when the other fields do.
 */
package com.huawei.petalpaysdk.entity.withhold;

public class MercWithholdInfo {
    /**
     * appId and authId get no further meaning in this class and, like every other field, start as
     * null until set.
     */
    private String appId;

    private String authId;

    /** 扩展字段 */
    private String extInfo;

    /** 商户号 */
    private String mercNo;

    /** 商户自定义订单号 */
    private String mercOrderNo;

    /** 回调通知地址 */
    private String notifyUrl;

    /** 签名 */
    private String sign;

    /** 签名类型 */
    private String signType;

    /** 子商户号 */
    private String subMercNo;

    /** 模板号 */
    private String templateNo;

    /** 版本号 */
    private String version;

    public String getAppId() {
        return appId;
    }

    public String getAuthId() {
        return authId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getMercNo() {
        return mercNo;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getSubMercNo() {
        return subMercNo;
    }

    public String getTemplateNo() {
        return templateNo;
    }

    public String getVersion() {
        return version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * The sign is stored as given and later changes to other fields do not update it, so if it is
     * meant to match them it has to be set after they are final.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSubMercNo(String subMercNo) {
        this.subMercNo = subMercNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
