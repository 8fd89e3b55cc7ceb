/*
 * Reads the NFC state the wallet saved under originNFCStatus, branches on whether it was true or
 * false, then clears the saved value.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class NFCRestoreUtil {
    public static final String TAG = "NFCRestoreUtil";

    public static void restoreNfcStatus() {
        Context context = BaseCommonContext.getContext();
        String originNfcStatus = NFCPreferences.getInstance(context).getString("originNFCStatus", "");
        LogC.info(TAG, "Restore NFC status as before use wallet " + originNfcStatus);
        // Only the exact strings true and false select a branch; a missing key yields the empty
        // default and falls to the log-only case.
        if (TextUtils.equals(originNfcStatus, "true")) {
            NfcUtil.isNfcSwitchOn(context);
        } else if (TextUtils.equals(originNfcStatus, "false")) {
            NfcUtil.isNfcAvailable(context);
        } else {
            LogC.info(TAG, "Wallet never changed nfc status.");
        }
        // Cleared on every path, so a repeated call only logs.
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putString("originNFCStatus", "");
    }
}
