/*
 * Carries the result of asking the secure element for a URSK: a status that is one of three codes,
 * plus the URSK bytes and ivMac bytes, which generateSeUrsk fills in only on success.
 */
package com.huawei.wallet.passcommon.business.uwb.range.ursk;

/**
 * SE侧URSK生成结果
 */
public class SeUrsk {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_REJECTED = 2;

    public int status;
    public byte[] ursk;
    public byte[] ivMac;

    public SeUrsk(int status, byte[] ursk, byte[] ivMac) {
        this.status = status;
        this.ursk = ursk;
        this.ivMac = ivMac;
    }

    /**
     * Used for error and rejected results, so ursk and ivMac stay null.
     */
    public SeUrsk(int status) {
        this.status = status;
    }

    public byte[] getIvMac() {
        return ivMac;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getUrsk() {
        return ursk;
    }

    public void setIvMac(byte[] ivMac) {
        this.ivMac = ivMac;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrsk(byte[] ursk) {
        this.ursk = ursk;
    }
}
