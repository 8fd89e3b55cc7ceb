package com.huawei.dcep.function.trade.recharge.model.response;

/**
 * The hard wallet's information: its balance in the wallet service's amount text.
 */
public class HardWalletInfoResponse extends Result {
    private String walletBal;

    public String getWalletBal() {
        return walletBal;
    }
}
