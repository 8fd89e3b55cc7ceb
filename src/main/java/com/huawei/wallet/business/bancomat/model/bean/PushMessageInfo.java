package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Push message fields, all held as plain strings except nuwaId, with no checks.
 */
@KeepNotProguard
public class PushMessageInfo {
    private String cardBrand;
    private String cplc;
    private String deviceId;
    private String msg;
    /**
     * nuwaId is a boxed Long and is null until set. Unboxing it to long at that point throws
     * NullPointerException.
     */
    private Long nuwaId;
    private String pushMsg;
    private String pushTime;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getMsg() {
        return this.msg;
    }

    public Long getNuwaId() {
        return this.nuwaId;
    }

    public String getPushMsg() {
        return this.pushMsg;
    }

    public String getPushTime() {
        return this.pushTime;
    }

    public void setCardBrand(String str) {
        this.cardBrand = str;
    }

    public void setCplc(String str) {
        this.cplc = str;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setNuwaId(Long l) {
        this.nuwaId = l;
    }

    public void setPushMsg(String str) {
        this.pushMsg = str;
    }

    public void setPushTime(String str) {
        this.pushTime = str;
    }
}
