package com.huawei.nfc.carrera.logic.cardinfo.model;

import com.huawei.wallet.utils.StringUtil;

public class SupportNFCBankInfo {
    private int supportCardType;

    public int getSupportCardType() {
        return supportCardType;
    }

    /** The issuer's configured card type as text (IssuerInfoItem); not a number gives 0. */
    public void setSupportCardType(String supportCardType) {
        this.supportCardType = StringUtil.parseInt(supportCardType, 0);
    }

    private String nfcBankName;
    private int mode;

    public void setNfcBankName(String nfcBankName) {
        this.nfcBankName = nfcBankName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
