/*
 * A mutable holder for the values of a set-biometric-feature request, extending
 * SecurityEnhanceRequestParamsBase. Every field is public, and each accessor only reads or assigns
 * its own field, with no checks, so the fields can be filled in any order. String fields start as
 * null and sequence starts at 0. Several field names match fields of BindCardParams, but the two
 * classes share no supertype except Object, so values move between them only when copied one by
 * one.
 */
package com.huawei.pay.server.payapi.iface.biometricfeature;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestParamsBase;

public class SetBiometricFeatureParams extends SecurityEnhanceRequestParamsBase
{
    public String userId;
    
    public String cardNo;
    
    public String bindId;
    
    public String status;
    
    /**
     * Stored exactly as passed; this class does no encoding, hashing or checking of the value.
     */
    public String featureValue;
    
    public String featureType;
    
    public String nonce2;
    
    public String deviceId;
    
    public String deviceType;
    
    public String fingerprintId;
    
    public String signature;
    
    /**
     * Separate from the time field declared further down; the two are never kept in step, so
     * filling one leaves the other null.
     */
    public String timestamp;
    
    /**
     * The only numeric field. It starts at 0, and setSequence applies no range or order check, so
     * repeated or negative values are kept as given.
     */
    public long sequence;
    
    public String bizType;
    
    public String getUserId() {
        return this.userId;
    }
    
    public String getBizType() {
        return this.bizType;
    }
    
    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }
    
    public void setBindId(final String bindId) {
        this.bindId = bindId;
    }
    
    public void setStatus(final String status) {
        this.status = status;
    }
    
    public void setFeatureValue(final String featureValue) {
        this.featureValue = featureValue;
    }
    
    public void setFeatureType(final String featureType) {
        this.featureType = featureType;
    }
    
    public void setNonce2(final String nonce2) {
        this.nonce2 = nonce2;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }
    
    public void setFingerprintId(final String fingerprintId) {
        this.fingerprintId = fingerprintId;
    }
    
    public void setSignature(final String signature) {
        this.signature = signature;
    }
    
    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setSequence(final long sequence) {
        this.sequence = sequence;
    }
    
    public void setBizType(final String bizType) {
        this.bizType = bizType;
    }
    
    public String getCardNo() {
        return this.cardNo;
    }
    
    public String getBindId() {
        return this.bindId;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public String getFeatureValue() {
        return this.featureValue;
    }
    
    public String getFeatureType() {
        return this.featureType;
    }
    
    public void setUserId(final String userId) {
        this.userId = userId;
    }
    
    public String getNonce2() {
        return this.nonce2;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    public String getDeviceType() {
        return this.deviceType;
    }
    
    public String getFingerprintId() {
        return this.fingerprintId;
    }
    
    public String getSignature() {
        return this.signature;
    }
    
    public String getTimestamp() {
        return this.timestamp;
    }
    
    public long getSequence() {
        return this.sequence;
    }

    /**
     * Starts as null; setClientID is its only writer here.
     */
    public String clientID;

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    /**
     * Independent of timestamp, as noted there; the two accessor pairs never touch each other's
     * field.
     */
    public String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Shares its name with BindCardParams.requestId but has no link to it; each class keeps its
     * own copy.
     */
    public String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String commander;

    public String getCommander() {
        return commander;
    }

    public void setCommander(String commander) {
        this.commander = commander;
    }

    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String walletAppId;

    public String getWalletAppId() {
        return walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String stSite;

    public String getStSite() {
        return stSite;
    }

    public void setStSite(String stSite) {
        this.stSite = stSite;
    }

    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Distinct from extendInfo; each accessor pair reads and writes only its own field.
     */
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String operation;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Separate from packageName; setting one leaves the other unchanged.
     */
    public String callerPackageName;

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    /** The caller's extra data, sent with the request when set. */
    public String extendInfo;

    /**
     * Returns null until setExtendInfo is called, because the field has no start value.
     */
    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
