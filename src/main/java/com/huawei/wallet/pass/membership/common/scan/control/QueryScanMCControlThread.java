/*
 * Decides whether membership-card scanning is allowed and stores that decision in user
 * preferences. run first reads the status of the card_scan_membership pass group synchronously,
 * then asks checkRomSupport for the ROM shield-card check, which answers through a callback. Only
 * that callback writes the result, so the stored value changes after run has returned. The value
 * written is CONTROL_ALLOWED or CONTROL_DENIED, under the control key that
 * ScanMembershipCardControl reads back.
 */
package com.huawei.wallet.pass.membership.common.scan.control;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.pass.membership.common.presenter.IShieldMemberCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;

public class QueryScanMCControlThread implements WalletRunnable {
    public static final String logTag = "QueryScanMCContrlThread";
    public static final int CONTROL_ALLOWED = 0;
    public static final int CONTROL_DENIED = -1;
    /**
     * Matches the -2 that run's callback compares the pass group status against; only this status
     * can lead to CONTROL_ALLOWED.
     */
    public static final int PASS_GROUP_NOT_FOUND = -2;
    public Context context;

    public QueryScanMCControlThread(Context context) {
        this.context = context;
    }

    /**
     * Queries shield-card support with the application-wide context rather than an instance
     * context, so it can be called statically; onResult passes the answer to callBack unchanged.
     */
    public static void checkRomSupport(final IShieldMemberCardCallBack callBack) {
        ShieldCardManager.getInstance(PayCommonContext.getInstance().getContext()).queryShieldCardAsync(new ShieldCardCallBack() {
            @Override
            public void onResult(boolean isSandcardSupported) {
                String str = QueryScanMCControlThread.logTag;
                LogC.info(str, "querySupportWalMart shieldCardByRomAndVersion rom version support is " + isSandcardSupported);
                callBack.onShieldStateChanged(isSandcardSupported);
            }
        });
    }

    @Override
    public void run() {
        // Kept final so the anonymous callback below can still read it when the asynchronous ROM
        // query completes.
        final int passGroupResult = new IPassManagerImpl().getPassStatusLegacy(this.context, ScanMembershipCardControl.PASS_GROUP_NAME);
        String str = logTag;
        LogC.info(str, "Query card_scan_membership passGroup : " + passGroupResult);
        checkRomSupport(new IShieldMemberCardCallBack() {
            @Override
            public void onShieldStateChanged(boolean isRomSupport) {
                // Scanning is allowed only when the pass group is absent and the ROM supports it.
                int control;
                if (passGroupResult != -2 || !isRomSupport) {
                    control = -1;
                } else {
                    control = 0;
                }
                // Written before logging on both branches. Example: status -2 with ROM support
                // stores 0; status 0, or status -2 without ROM support, stores -1.
                UserCenterPreferences.getInstance(QueryScanMCControlThread.this.context).putInt(ScanMembershipCardControl.CONTROL_KEY, control);
                if (control == 0) {
                    String str = QueryScanMCControlThread.logTag;
                    LogC.info(str, "check ScanMembershipCard control: control = " + 0);
                    return;
                }
                String str2 = QueryScanMCControlThread.logTag;
                LogC.info(str2, "check ScanMembershipCard control: control = " + -1);
            }
        });
    }
}
