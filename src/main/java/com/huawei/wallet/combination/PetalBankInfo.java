package com.huawei.wallet.combination;

/**
 * One bank of the Petal bank list (JSON "bankList_Common"): its code and the logo shown on its card.
 */
public class PetalBankInfo {
    private String bankCode;
    private String logoUrl;

    public String getBankCode() {
        return bankCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
