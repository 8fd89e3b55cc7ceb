/*
 * Entry point for the scan-membership control: one method schedules QueryScanMCControlThread on a
 * thread pool, and the other reads the value that thread stores.
 */
package com.huawei.wallet.pass.membership.common.scan.control;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ScanMembershipCardControl {
    public static final String CONTROL_KEY = "scan_membership_card_control_key";
    public static final String PASS_GROUP_NAME = "card_scan_membership";
    public static final String TAG = "ScanMembershipCardControl";

    public static int getScanMemberCardControlStatus(Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "getScanMemberCardControlStatus: context is null", false);
            return -1;
        }
        // Returns -1 (denied) for a null context, and also until the background check has stored a
        // value under CONTROL_KEY.
        return UserCenterPreferences.getInstance(context).getInt(CONTROL_KEY, -1);
    }

    public void checkScanMemberCardControl(Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "checkScanMemberCardContrl: context is null", false);
        } else {
            // Returns at once; the decision lands in preferences later, so an immediate read may
            // still see the previous value.
            ThreadPoolFactory.executeByType(10020, TAG, "checkScanMemberCardControl", new QueryScanMCControlThread(context));
        }
    }
}
