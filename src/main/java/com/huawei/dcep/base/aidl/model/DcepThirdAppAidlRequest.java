/*
 * Holds the common fields of a request to the wallet service, all strings: operation type, wallet
 * id, application id, wallet institution number, merchant, additional information, anti-replay
 * timestamp and package name. Getters and setters only read and write the field, with no checks or
 * defaults, so each field is null until it is set.
 */
package com.huawei.dcep.base.aidl.model;

/**
 * DCEP钱包 --> 请求父类
 */
public class DcepThirdAppAidlRequest {
    // 操作码
    private String operatorType;
    // 用户钱包ID
    private String walletId;
    // 应用ID
    private String instAid;
    // 钱包机构代码
    private String walletInstNo;
    // 商家ID
    private String org;
    // 附加信息
    private String addSign;
    // 防重入机制时间戳
    private String timeStamp;
    /**
     * 包名
     */
    private String packageName;

    public String getOperatorType() {
        return operatorType;
    }

    /**
     * Nothing here rejects null or empty values, and setting a field again simply overwrites it.
     */
    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getInstAid() {
        return instAid;
    }

    public void setInstAid(String instAid) {
        this.instAid = instAid;
    }

    public String getWalletInstNo() {
        return walletInstNo;
    }

    public void setWalletInstNo(String walletInstNo) {
        this.walletInstNo = walletInstNo;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getAddSign() {
        return addSign;
    }

    public void setAddSign(String addSign) {
        this.addSign = addSign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
