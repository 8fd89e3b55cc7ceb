/*
 * Carries a pass share upload: pass type and number, device id, descIdenType and descIdenId,
 * service type and the share data itself. Plain accessors store the values with no checks.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class UploadPassShareRequest extends BaseLibCardServerBaseRequest {
    private String deviceId;
    /**
     * descIdenType is a primitive int and reads 0 until set, while its companion descIdenId is a
     * String that reads null.
     */
    private int descIdenType;
    private String descIdenId;
    private String passNumber;
    private String passType;
    private String servType;
    /**
     * The share payload is held as a single String. Any encoding or structure is the caller's
     * concern.
     */
    private String shareData;

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDescIdenType() {
        return this.descIdenType;
    }

    public void setDescIdenType(int descIdenType) {
        this.descIdenType = descIdenType;
    }

    public String getDescIdenId() {
        return this.descIdenId;
    }

    public void setDescIdenId(String descIdenId) {
        this.descIdenId = descIdenId;
    }

    public String getShareData() {
        return this.shareData;
    }

    public void setShareData(String shareData) {
        this.shareData = shareData;
    }

    public String getServType() {
        return this.servType;
    }

    public void setServType(String servType) {
        this.servType = servType;
    }
}
