/*
 * Request data for a lock-pairing report. lockIds is copied on both set and get, so neither side
 * can change the stored array through a shared reference.
 */
package com.huawei.wallet.passcommon.base.passcomponent.lockpairpay;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class LockPairPayRequest extends BaseLibCardServerBaseRequest {
    public DeviceInfo deviceInfo;
    /**
     * The field is public, so direct reads and writes bypass the copying in the accessors below.
     */
    public String[] lockIds;
    public String matchTime;
    public String operType;
    public String passType;

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String[] getLockIds() {
        String[] lockIds = this.lockIds;
        if (lockIds != null) {
            return lockIds.clone();
        }
        // A null array reads back as an empty array, never null.
        return new String[0];
    }

    public String getMatchTime() {
        return this.matchTime;
    }

    public String getOperType() {
        return this.operType;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLockIds(String[] lockIds) {
        if (lockIds != null) {
            this.lockIds = lockIds.clone();
        } else {
            this.lockIds = null;
        }
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
