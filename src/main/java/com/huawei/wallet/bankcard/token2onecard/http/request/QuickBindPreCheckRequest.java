/*
 * Carries the fields of a quick-bind pre-check call as a plain mutable bean: callers fill it
 * through the setters and read it back through the getters, with no validation, copying or
 * cross-field checks. Most fields carry a Gson @SerializedName, so their JSON keys stay fixed even
 * if the Java fields are renamed.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.bankcard.token2onecard.http.model.SourceCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QuickBindPreCheckRequest extends BaseLibCardServerBaseRequest {
    @SerializedName("cplc")
    private String cplc;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("fullCardNo")
    private String fullCardNo;

    /**
     * Serialized under the key "span", not "maskCardNo", while the getter and setter keep the Java
     * field name, so anything reading the JSON must look for "span".
     */
    @SerializedName("span")
    private String maskCardNo;

    @SerializedName("phoneNo")
    private String phoneNo;

    private SourceCardInfo sourceCardInfo;

    /**
     * Written to JSON as "token", while the accessors call it the union token.
     */
    @SerializedName("token")
    private String unionToken;

    @SerializedName("verifyCode")
    private String verifyCode;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFullCardNo() {
        return this.fullCardNo;
    }

    public String getMaskCardNo() {
        return this.maskCardNo;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public SourceCardInfo getSourceCardInfo() {
        return this.sourceCardInfo;
    }

    public String getUnionToken() {
        return this.unionToken;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }

    public void setMaskCardNo(String maskCardNo) {
        this.maskCardNo = maskCardNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSourceCardInfo(SourceCardInfo sourceCardInfo) {
        this.sourceCardInfo = sourceCardInfo;
    }

    public void setUnionToken(String unionToken) {
        this.unionToken = unionToken;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
