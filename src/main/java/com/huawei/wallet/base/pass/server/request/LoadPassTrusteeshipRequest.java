package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Field holder for loading a pass into trusteeship, with no validation or defaults. Every string
 * field starts null, and status and distType start at 0, so a caller that skips a setter leaves
 * those values in the request.
 */
public class LoadPassTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    private String authorizationToken;
    private String cardType;
    private String deviceId;
    private String deviceType;
    private String distCardNo;
    private String extInfo;
    private String hagInfo;
    private String outServId;
    private String passData;
    private String passTypeIdentifier;
    /**
     * As ints, distType and status can never be null, and a 0 cannot be told apart from a value
     * that was never set.
     */
    private int distType;
    private String serialNumber;
    private String sn;
    private int status;
    private String webServiceURL;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String str) {
        this.sn = str;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String str) {
        this.passTypeIdentifier = str;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String str) {
        this.serialNumber = str;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public void setAuthorizationToken(String str) {
        this.authorizationToken = str;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setWebServiceURL(String str) {
        this.webServiceURL = str;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public void setExtInfo(String str) {
        this.extInfo = str;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String str) {
        this.cardType = str;
    }

    public String getDistCardNo() {
        return this.distCardNo;
    }

    public void setDistCardNo(String str) {
        this.distCardNo = str;
    }

    public String getOutServId() {
        return this.outServId;
    }

    public void setOutServId(String str) {
        this.outServId = str;
    }

    public int getDistType() {
        return this.distType;
    }

    public void setDistType(int i) {
        this.distType = i;
    }

    public String getHagInfo() {
        return this.hagInfo;
    }

    public void setHagInfo(String str) {
        this.hagInfo = str;
    }

    /**
     * passData is kept as one string; no encoding or size check is applied here.
     */
    public String getPassData() {
        return this.passData;
    }

    public void setPassData(String str) {
        this.passData = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String str) {
        this.deviceType = str;
    }
}
