/*
 * Checks whether the scan-membership pass group is supported and reports a boolean to
 * MemberShipSupportCallback. The pass manager's support version for that group is mapped so that
 * only 0 means supported.
 */
package com.huawei.wallet.pass.membership.scan.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.scan.control.ScanMembershipCardControl;

public class SupportedMemberShipRunnable implements Runnable {
    private MemberShipSupportCallback callback;
    private Context context;

    public SupportedMemberShipRunnable(@NonNull Context context, @NonNull MemberShipSupportCallback memberShipSupportCallback) {
        this.context = context;
        this.callback = memberShipSupportCallback;
    }

    public void run() {
        queryMemberShipSupport();
    }

    private void queryMemberShipSupport() {
        boolean isSupportMemberShip;
        // With a null context the method returns without invoking the callback, so the caller gets
        // no answer.
        if (this.context == null) {
            LogC.e("SupportedMemberShipRunnable", "mContext is null", false);
            return;
        }
        isSupportMemberShip = isSupportMemberShip(new IPassManagerImpl().passGroupSupportVersion(this.context, ScanMembershipCardControl.PASS_TYPE_GROUP_SCAN_ADD_MEMBER));
        this.callback.onQueryFinish(isSupportMemberShip);
    }

    /**
     * Maps the support version to a flag: 0 gives true, while -1, 1 or any other value gives
     * false.
     */
    private boolean isSupportMemberShip(int i) {
        boolean z;
        LogC.i("SupportedMemberShipRunnable", "judgeIsSupportMemberShip issuersFlag = " + i, false);
        z = false;
        if (i == 0) {
            LogC.i("SupportedMemberShipRunnable", "Support membership", false);
            z = true;
        }
        return z;
    }
}
