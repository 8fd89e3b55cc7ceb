/*
 * Receives the outcome of an upgrade check and removes itself from WalletUpgradeManager after
 * either callback, so each instance handles a single check. When the user cancels a forced
 * upgrade, every activity is finished. A check that succeeds with no new version shows a toast.
 */
package com.huawei.wallet.view;

import android.content.Context;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeInfoCallback;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

public class PayChangeZeroUpgradeReceiver
    implements WalletUpgradeInfoCallback
{
    public static final String TAG = "PayBusinessUpgradeReceiver";
    public Context context;

    public PayChangeZeroUpgradeReceiver(Context context1)
    {
        this.context = context1;
    }

    @Override
    public void onCancelUpgradeWhenForce()
    {
        LogC.info("PayBusinessUpgradeReceiver", "onCancelUpgradeWhenForce", false);
        WalletUpgradeManager.getInstance(context).removeCallback(this);
        WalletActivityManager.finishAllActivities();
    }

    @Override
    public void onCheckUpgradeResult(boolean flag, boolean flag1)
    {
        LogC.info("PayBusinessUpgradeReceiver", (new StringBuilder()).append("onCheckUpgradeResult result = ").append(flag).append(" upgade = ").append(flag1).toString(), false);
        // Only result true with upgrade false shows the already-latest toast; when an upgrade is
        // available, nothing is shown here.
        if(flag && !flag1)
            ToastManager.showToast(context, R.string.new_version_already);
        WalletUpgradeManager.getInstance(context).removeCallback(this);
    }

    @Override
    public boolean shouldPropagate()
    {
        // This returns true unconditionally, unlike MainActivityState, which ties its propagation
        // to the foreground flag.
        return true;
    }

    @Override
    public int getCheckMode()
    {
        return 2;
    }
}
