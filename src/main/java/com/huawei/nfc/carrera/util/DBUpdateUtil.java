/*
 * Keeps a database-updated flag in the NFC preferences under dbUpdateStatus, using the context
 * from BaseCommonContext. A missing entry reads as false, so after clearDbUpdateStatus,
 * isDbUpdated returns the same as after setDbUpdateStatus(false).
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * Stores the database update status in preferences.
 */
public class DBUpdateUtil {
    public static final String DB_UPDATE_STATUS_KEY = "dbUpdateStatus";

    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    public static boolean isDbUpdated() {
        return NFCPreferences.getPreferences(getContext()).getBoolean(DB_UPDATE_STATUS_KEY, false);
    }

    public static void clearDbUpdateStatus() {
        NFCPreferences.getPreferences(getContext()).remove(DB_UPDATE_STATUS_KEY);
    }

    public static void setDbUpdateStatus(boolean dbUpdateStatus) {
        NFCPreferences.getPreferences(getContext()).putBoolean(DB_UPDATE_STATUS_KEY, dbUpdateStatus);
    }
}
