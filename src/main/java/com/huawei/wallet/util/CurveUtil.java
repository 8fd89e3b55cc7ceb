package com.huawei.wallet.util;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class CurveUtil {
    /**
     * One-way flag: false until markNfcDefaultOnceSet runs, and nothing here resets it.
     */
    public static boolean isNfcDefaultOnceSet() {
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean("setNfcDefaultOnce", false);
    }

    public static void markNfcDefaultOnceSet() {
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean("setNfcDefaultOnce", true);
    }
}
