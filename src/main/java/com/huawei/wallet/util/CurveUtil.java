/*
 * Keeps two boolean flags in NFCPreferences, setNfcDefaultOnce and curveDefaultPay. Each is read
 * with a default of false and only ever written as true here, so once set they stay set through
 * these methods.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class CurveUtil {
    public static boolean isNfcDefaultOnceSet() {
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean("setNfcDefaultOnce", false);
    }

    public static void markNfcDefaultOnceSet() {
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean("setNfcDefaultOnce", true);
    }

    /**
     * Whether Curve was made the default payment service (set once the user agreed to it).
     */
    public static boolean isCurveDefaultPay() {
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean("curveDefaultPay", false);
    }

    public static void setCurveDefaultPay() {
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean("curveDefaultPay", true);
    }
}
