/*
 * Holds merchant withholding authorisation data as fifteen string fields and offers fromJson,
 * which logs a fixed tag and method name and then turns text into an instance through
 * CommonUtil2.fromJson. The getters and setters do no checking. WithholdCreateRequest keeps a
 * field of the same name as a plain string, which is the kind of input fromJson accepts.
 */
package com.huawei.petalpay.checkout.request.withholdcreate.req;

import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.CommonUtil2;

public class MercWithholdInfo {

    /**
     * Fixed tag handed to the logger so that log lines written by fromJson can be told apart from
     * those of other classes.
     */
    private static final String TAG = "MercWithholdInfo";

    private String authId;

    private String notifyUrl;

    private String reserved;

    private String templateNo;

    private String authType;

    private String applyId;

    private String mercNo;

    private String subMercNo;

    private String appId;

    private String subAppId;

    private String mercOrderNo;

    private String version;

    private String extInfo;

    /**
     * sign and signType are stored as plain strings; this class neither computes nor verifies any
     * signature.
     */
    private String signType;

    private String sign;

    /**
     * Logs only the tag and the method name with a false flag, never the input text, then
     * delegates parsing to CommonUtil2.fromJson with this class as the target type and a true
     * flag. The returned object, and what happens on null or malformed text, depend entirely on
     * that call.
     */
    public static MercWithholdInfo fromJson(String text) {
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        return CommonUtil2.fromJson(text, MercWithholdInfo.class, true);
    }

    public String getAppId() {
        return appId;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getAuthId() {
        return authId;
    }

    public String getAuthType() {
        return authType;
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

    public String getReserved() {
        return reserved;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getSubAppId() {
        return subAppId;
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

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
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

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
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
