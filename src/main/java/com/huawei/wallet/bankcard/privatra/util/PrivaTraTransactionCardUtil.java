/*
 * Keeps two card reference ids in NFCPreferences. One is the card last used for a blue code
 * deduction; the other is the card chosen for scan-to-pay, which can be cleared.
 */
package com.huawei.wallet.bankcard.privatra.util;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class PrivaTraTransactionCardUtil {

    /**
     * 蓝码用户最近一次交易的扣款的card
     */

    public static String getLastTransactionCardId() {
        // Returns an empty string when no id has been saved.
        String refId = NFCPreferences.getInstance(getAppContext()).getString("BLUE_CODE_LAST_TRANSACTION_CARD_ID", "");
        return refId;
    }

    public static void setLastTranactionCardId(String refId) {
        NFCPreferences.getInstance(getAppContext()).putString("BLUE_CODE_LAST_TRANSACTION_CARD_ID", refId);
    }

    /**
     * 缓存扫码支付时使用的卡
     */
    public static void setScanPayCardId(String refId) {
        NFCPreferences.getInstance(getAppContext()).putString("blue_code_scan_pay_card_id", refId);
    }

    public static void clearScayPayCard() {
        // Removes the key, so getScanPayCardId returns an empty string afterwards.
        NFCPreferences.getInstance(getAppContext()).remove("blue_code_scan_pay_card_id");
    }

    public static String getScanPayCardId() {
        String refId = NFCPreferences.getInstance(getAppContext()).getString("blue_code_scan_pay_card_id", "");
        return refId;
    }

    private static Context getAppContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }
}
