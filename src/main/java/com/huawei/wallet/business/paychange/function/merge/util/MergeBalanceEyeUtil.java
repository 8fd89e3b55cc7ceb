/*
 * Reads and writes the flag that hides the merged balance, stored in NFCPreferences under
 * "paychange_whether_hide_balance". A key that has never been written reads as not hidden.
 */
package com.huawei.wallet.business.paychange.function.merge.util;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * MergeBalanceEyeUtil
 */
public class MergeBalanceEyeUtil {
    /**
     * TAG
     */
    public static final String TAG = "MergeBalanceEyeUtil";

    /**
     * isMergeBalanceHide
     *
     * @param context context
     * @return boolean
     */
    public static boolean isMergeBalanceHide(Context context) {
        // The contains check plus the false default make an absent key report false, so balances
        // show until the user first toggles the setting.
        boolean isHide = NFCPreferences.getInstance(context)
            .contains("paychange_whether_hide_balance") && NFCPreferences.getInstance(context)
            .getBoolean("paychange_whether_hide_balance", false);
        LogPayChange.info(TAG, "isMergeBalanceHide result is " + isHide, false);
        return isHide;
    }

    /**
     * setMergeBalanceHideState
     *
     * @param context   context
     * @param isChecked 是否选中
     */
    public static void setMergeBalanceHideState(Context context, boolean isChecked) {
        // Overwrites the flag with the checkbox state; the next isMergeBalanceHide call reads it
        // back.
        NFCPreferences.getInstance(context).putBoolean("paychange_whether_hide_balance", isChecked);
    }
}
