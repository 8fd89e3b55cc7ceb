/*
 * Declares how hard wallet records are cleared, saved from a DcepHardWalletInfo, or updated from
 * two strings.
 */
package com.huawei.wallet.base.bundle.dcep;

public interface DcepHardWalletInfoInterface {
    void clearWalletInfo();

    void saveWalletInfo(DcepHardWalletInfo dcepHardWalletInfo);

    void updateWalletInfo(String str, String str2);
}
