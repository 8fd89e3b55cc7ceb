/*
 * Plain holder pairing a cplc string with a hardWalletInfo string, each exposed through a getter
 * and setter with no checks.
 */
package com.huawei.dcep.base.server.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HardWalletServerInfo {
    private String cplc;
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

    public void setHardWalletInfo(String hardWalletInfo) {
        this.hardWalletInfo = hardWalletInfo;
    }
}
