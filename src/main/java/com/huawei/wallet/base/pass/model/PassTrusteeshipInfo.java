/*
 * Carries the data for handling a pass held on a server on the user's behalf. It includes pass
 * type and serial identifiers, pass id, authorization token, web service URL, card type and
 * number, a device sn, a status, a resume type, extra and hag info strings, raw pass data, and two
 * int codes for operation and distribution type. Each field is read and written independently
 * through a getter and setter. No method checks or converts values, so any meaning or validity is
 * decided by the code that fills and reads the object.
 */
package com.huawei.wallet.base.pass.model;

public class PassTrusteeshipInfo {
    private String authorizationToken;
    private String cardType;

    private String distCardNo;

    /**
     * distType and operType are the only int fields. Both start at 0 and accept any int, with no
     * range check.
     */
    private int distType;

    private String extInfo;

    private String hagInfo;

    private int operType;

    private String passData;

    private String passId;

    private String passTypeIdentifier;

    private String resumeType;

    private String serialNumber;

    /**
     * sn and serialNumber are separate fields with separate accessors. Setting one never changes
     * the other.
     */
    private String sn;

    /**
     * The status is kept as free text rather than an enum or int, so callers must compare strings.
     */
    private String status;

    private String webServiceURL;

    public int getOperType() {
        return this.operType;
    }

    /**
     * Any int is stored as given. This class defines no allowed set of operation codes.
     */
    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public int getDistType() {
        return this.distType;
    }

    public void setDistType(int distType) {
        this.distType = distType;
    }

    public String getPassId() {
        return this.passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getHagInfo() {
        return this.hagInfo;
    }

    public void setHagInfo(String hagInfo) {
        this.hagInfo = hagInfo;
    }

    public String getResumeType() {
        return this.resumeType;
    }

    public void setResumeType(String resumeType) {
        this.resumeType = resumeType;
    }

    public String getPassData() {
        return this.passData;
    }

    /**
     * The pass data is stored as one opaque string and is not parsed here. Null is kept as null.
     */
    public void setPassData(String passData) {
        this.passData = passData;
    }
}
