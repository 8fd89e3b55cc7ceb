package com.huawei.qrcode.model;

import java.io.Serializable;

/**
 * The app a scanned code belongs to: its package, where to download it, its app id and what to do
 * in it; name and hash describe the download.
 */
public class QrcodeAppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String qrcodeAppPackage;
    private String qrcodeAppDownUrl;
    private String appid;
    private String qrcodeAppOperationInfo;
    private String name;
    private String hashValue;

    public String getQrcodeAppPackage() {
        return qrcodeAppPackage;
    }

    public void setQrcodeAppPackage(String qrcodeAppPackage) {
        this.qrcodeAppPackage = qrcodeAppPackage;
    }

    public String getQrcodeAppDownUrl() {
        return qrcodeAppDownUrl;
    }

    public void setQrcodeAppDownUrl(String qrcodeAppDownUrl) {
        this.qrcodeAppDownUrl = qrcodeAppDownUrl;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getQrcodeAppOperationInfo() {
        return qrcodeAppOperationInfo;
    }

    public void setQrcodeAppOperationInfo(String qrcodeAppOperationInfo) {
        this.qrcodeAppOperationInfo = qrcodeAppOperationInfo;
    }

    public String getName() {
        return name;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }
}
