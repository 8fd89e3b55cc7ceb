/*
 * Pairs an NFC chip identifier (cplc) with a hard wallet info string, both stored and returned
 * unchanged. toString prints both raw, so unset values show as null.
 */
package com.huawei.dcep.base.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 硬钱包信息实体类.
 */
@KeepNotProguard
public class HardWalletInfo {

    /**
     * nfc芯片编号
     */
    private String cplc;

    /**
     * 硬钱包信息
     */
    private String hardWalletInfo;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getHardWalletInfo() {
        return hardWalletInfo;
    }

    /**
     * The wallet info is kept as a single String and is not parsed here.
     */
    public void setHardWalletInfo(String hardWalletInfo) {
        this.hardWalletInfo = hardWalletInfo;
    }

    @Override
    public String toString() {
        return "HardWalletInfo{"
                + "cplc='" + cplc + '\''
                + ", hardWalletInfo='" + hardWalletInfo + '\''
                + '}';
    }
}
