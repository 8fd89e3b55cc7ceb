/*
 * Carries the fields for loading a pass trusteeship. These are the pass type identifier and serial
 * number, authorization token, web service URL, pass data and extension info, card type,
 * distribution details, status, device id and type, and sn. Every field has a plain getter and
 * setter with no validation or conversion.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class LoadPassTrusteeshipRequest extends BaseLibCardServerBaseRequest {
    /**
     * The token is held as plain text like every other field; nothing in this class masks or
     * checks it.
     */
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
     * distType is a primitive int, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int distType;
    private String serialNumber;
    private String sn;
    /**
     * status behaves the same way: it reads 0 until setStatus is called.
     */
    private int status;
    /**
     * The URL is stored as given; no format check is made when it is set.
     */
    private String webServiceURL;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getDistCardNo() {
        return this.distCardNo;
    }

    public void setDistCardNo(String distCardNo) {
        this.distCardNo = distCardNo;
    }

    public String getOutServId() {
        return this.outServId;
    }

    public void setOutServId(String outServId) {
        this.outServId = outServId;
    }

    public int getDistType() {
        return this.distType;
    }

    public void setDistType(int distType) {
        this.distType = distType;
    }

    public String getHagInfo() {
        return this.hagInfo;
    }

    public void setHagInfo(String hagInfo) {
        this.hagInfo = hagInfo;
    }

    public String getPassData() {
        return this.passData;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
