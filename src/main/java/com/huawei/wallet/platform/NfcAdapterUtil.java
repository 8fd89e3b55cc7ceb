/*
 * Returns the NFC adapter extension class name for reflective loading: com.huawei or com.hihonor,
 * by RomVersionUtil.isNewHonorApi().
 */
package com.huawei.wallet.platform;

public class NfcAdapterUtil {
    /**
     * getNfcAdapterCustExName
     *
     * @return NfcAdapterCustEx name
     */
    public static String getNfcAdapterCustExName() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "com.huawei.android.nfc.NfcAdapterCustEx";
        } else {
            return "com.hihonor.android.nfc.NfcAdapterCustEx";
        }
    }
}
