/*
 * Persists two card reference ids in NFCPreferences through the application context: the card of
 * the last transaction and the card chosen for scan-to-pay.
 */
package com.huawei.wallet.business.privatra.impl.util;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class PrivaTraTransactionCardUtil {
    public static final String KEY_LAST_TRANSACTION_CARD_ID = "BLUE_CODE_LAST_TRANSACTION_CARD_ID";
    public static final String KEY_SCAN_PAY_CARD_ID = "blue_code_scan_pay_card_id";

    public static String getLastTransactionCardId() {
        // Returns an empty string, not null, when nothing has been stored.
        return NFCPreferences.getInstance(getContext()).getString(KEY_LAST_TRANSACTION_CARD_ID, "");
    }

    /**
     * A stored empty string reads back the same as no value at all.
     */
    public static void setLastTransactionCardId(String cardId) {
        NFCPreferences.getInstance(getContext()).putString(KEY_LAST_TRANSACTION_CARD_ID, cardId);
    }

    public static void setScanPayCardId(String cardId) {
        NFCPreferences.getInstance(getContext()).putString(KEY_SCAN_PAY_CARD_ID, cardId);
    }

    public static String getScanPayCardId() {
        return NFCPreferences.getInstance(getContext()).getString(KEY_SCAN_PAY_CARD_ID, "");
    }

    /**
     * Removing the key makes getScanPayCardId return the empty default again.
     */
    public static void clearScanPayCardId() {
        NFCPreferences.getInstance(getContext()).remove(KEY_SCAN_PAY_CARD_ID);
    }

    public static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }
}
