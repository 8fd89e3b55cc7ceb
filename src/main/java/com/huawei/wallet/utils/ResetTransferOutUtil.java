/*
 * Reports whether a reset-transfer-out window, stored as an end timestamp in
 * UserCenterCommonBasePreferences, is still open. The check passes only on devices that satisfy
 * both PhoneDeviceUtil checks.
 */
package com.huawei.wallet.utils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 *  重置转出标志
 */

public class ResetTransferOutUtil {
    public final static String LOG_TAG = "ResetTransferOutUtil";

    /**
     * Preference key holding the window's end time in epoch milliseconds; 0, the read default,
     * means never set.
     */
    public final static String KEY_VALID_TS = "reset_transfer_out_valid_ts";

    public static boolean isResetTransferOutValid(){
        if(PhoneDeviceUtil.isHuawei() && PhoneDeviceUtil.isHuaweiPayPhone()) {
            UserCenterCommonBasePreferences preferences =
                    UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getInstance()
                            .getContext());
            long value = preferences.getLong(KEY_VALID_TS, 0l);
            long now = System.currentTimeMillis();
            // A stored 0 means unset; otherwise the window is open strictly before the stored
            // time, so with a stored 1000, now 999 is valid and now 1000 is not.
            if (value != 0l && now < value) {
                LogC.info(LOG_TAG, "isResetTransferOutValidTs, value:" + value + ", now:" + now);
                return true;
            }
        }
        return false;
    }

    /**
     * The value is stored as given and later compared against currentTimeMillis, so it must be an
     * absolute end time such as now plus a duration, not a bare duration; passing 0 closes the
     * window.
     */
    public static void setResetTransferOutValidTs(long timeout) {
        LogC.info(LOG_TAG, "setResetTransferOutValidTs:" + timeout);
        UserCenterCommonBasePreferences preferences =
                UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getAppContext());
        preferences.putLong(KEY_VALID_TS, timeout);
    }

    /**
     * The agreement check in OperateReportSwitchUtil counts a still valid reset-transfer-out window
     * as acceptance: the window is only opened for a user who had accepted before the reset.
     */
    public static boolean isAcceptAgreement() { return isResetTransferOutValid(); }
    /**
     * Another name for the same window check.
     */
    public static boolean isResetTransferOut() { return isResetTransferOutValid(); }
}
