package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Field holder for uploading a shared pass. descIdenType starts at 0 and every string starts null.
 * No setter checks its input, and shareData is kept as one string.
 */
public class UploadPassShareRequest extends BaseLibCardServerBaseRequest {
    private String deviceId;
    private int descIdenType;
    private String descIdenId;
    private String passNumber;
    private String passType;
    private String servType;
    private String shareData;

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String str) {
        this.passType = str;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassNumber(String str) {
        this.passNumber = str;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public int getDescIdenType() {
        return this.descIdenType;
    }

    public void setDescIdenType(int i) {
        this.descIdenType = i;
    }

    public String getDescIdenId() {
        return this.descIdenId;
    }

    public void setDescIdenId(String str) {
        this.descIdenId = str;
    }

    public String getShareData() {
        return this.shareData;
    }

    public void setShareData(String str) {
        this.shareData = str;
    }

    public String getServType() {
        return this.servType;
    }

    public void setServType(String str) {
        this.servType = str;
    }
}
