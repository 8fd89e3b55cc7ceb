/*
 * Static helpers over NFCPreferences for device-level flags. They store and read whether Huawei
 * Pay is supported, report whether that support was ever recorded, and say whether the CUP service
 * is initialized by delegating to CupServiceInitChecker's SSD-created flag.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.check;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class CupServiceInitCheckerBase {
    public static final String SUPPORT_HUAWEI_PAY_KEY = "com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY";
    public static final String TAG = "CupServiceInitCheckerBase";

    /**
     * Returns false both for a null context and when nothing was stored, so on its own it cannot
     * show whether support was ever checked.
     */
    public static boolean isSupportHuaweiPay(Context paramContext) {
        if (paramContext == null) {
            LogC.info(TAG, "checkCUPSSDCreatedPreference context = null: ", false);
            return false;
        }
        boolean isSupportPay = NFCPreferences.getInstance(paramContext).getBoolean(SUPPORT_HUAWEI_PAY_KEY, false);
        LogC.info(TAG, "isSupportHuaweiPay isSupportPay: " + isSupportPay, false);
        return isSupportPay;
    }

    /**
     * A null context means nothing is written.
     */
    public static void setSupportHuaweiPay(Context paramContext, Boolean isSupportPay) {
        if (paramContext == null) {
            LogC.info(TAG, "SetSupportHuaweiPay context = null: ", false);
            return;
        }
        NFCPreferences.getInstance(paramContext).putBoolean(SUPPORT_HUAWEI_PAY_KEY, isSupportPay);
        LogC.info(TAG, "SetSupportHuaweiPay setSupportPay: " + isSupportPay, false);
    }

    /** Whether the CUP (UnionPay) service is initialized on this device: its SSD has been created. */
    public static boolean isCupServiceInited(Context context) {
        return CupServiceInitChecker.isCupSsdCreated(context);
    }

    /**
     * Whether the device's Huawei Pay support has been determined (the flag setSupportHuaweiPay
     * writes is stored), whatever its value.
     */
    public static boolean isInitChecked(Context context) {
        // Uses containsKey, so a stored false still counts as checked, which isSupportHuaweiPay
        // cannot tell apart from a missing value.
        return context != null && NFCPreferences.getInstance(context).getAll().containsKey(SUPPORT_HUAWEI_PAY_KEY);
    }
}
