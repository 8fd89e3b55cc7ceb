/*
 * Starts the background support-version query and reads back its cached result.
 * checkScanMemberCardControl hands a QueryScanMCControlThread to the thread pool, and
 * getScanMemberCardControlStatus reads the integer that thread stores. A read made before any
 * query has completed gets -1, or whatever value was stored earlier.
 */
package com.huawei.wallet.pass.membership.scan.control;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class ScanMembershipCardControl {
    public static final String PASS_TYPE_GROUP_SCAN_ADD_MEMBER = "card_scan_membership";
    public static final String SCAN_MEMBERSHIP_CARD_CONTROL_KEY = "scan_membership_card_control_key";

    public static int getScanMemberCardControlStatus(Context mContext) {
        if (mContext == null) {
            LogC.i("ScanMembershipCardControl", "getScanMemberCardControlStatus: context is null", false);
            // -1 equals the default used when nothing is stored, so callers see one value for both
            // cases.
            return -1;
        }
        return UserCenterPreferences.getInstance(mContext).getValue(SCAN_MEMBERSHIP_CARD_CONTROL_KEY, -1);
    }

    public void checkScanMemberCardControl(Context context) {
        if (context == null) {
            LogC.i("ScanMembershipCardControl", "checkScanMemberCardContrl: context is null", false);
        } else {
            ThreadPoolManager.getInstance().execute(new QueryScanMCControlThread(context));
        }
    }
}
