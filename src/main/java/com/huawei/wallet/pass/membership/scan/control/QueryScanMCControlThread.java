/*
 * Asks the pass manager, on whatever thread runs it, for the support version of the
 * scan-membership pass group. It stores that integer in user preferences under the shared control
 * key, where ScanMembershipCardControl reads it back.
 */
package com.huawei.wallet.pass.membership.scan.control;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryScanMCControlThread implements Runnable {
    private Context mContext;

    public QueryScanMCControlThread(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        int supportVersion = new IPassManagerImpl().passGroupSupportVersion(this.mContext, ScanMembershipCardControl.PASS_TYPE_GROUP_SCAN_ADD_MEMBER);
        UserCenterPreferences.getInstance(this.mContext).setValue(ScanMembershipCardControl.SCAN_MEMBERSHIP_CARD_CONTROL_KEY, supportVersion);
        LogC.i("QueryScanMCContrlThread", "check ScanMembershipCard control: supportVersion = " + supportVersion, false);
    }
}
