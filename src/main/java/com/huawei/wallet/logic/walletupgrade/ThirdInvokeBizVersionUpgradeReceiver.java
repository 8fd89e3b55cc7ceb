/*
 * Relays the result of a manual upgrade check to a WalletVersionUpgradeCallback and then
 * unregisters itself from WalletUpgradeManager. When the check succeeded and no newer version is
 * known, it also shows a toast. On a cancelled forced upgrade it unregisters and calls
 * WalletActivityManager.finishAllActivities.
 */
package com.huawei.wallet.logic.walletupgrade;

import android.content.Context;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ThirdInvokeBizVersionUpgradeReceiver implements
        WalletUpgradeInfoCallback {

    public static final String TAG = ThirdInvokeBizVersionUpgradeReceiver.class
            .getSimpleName();

    /**
     * The constructor's context argument is not stored; toasts and manager lookups use this
     * application-wide context.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    public WalletVersionUpgradeCallback callback;

    /**
     * Constructor.
     *
     * @param context
     * @param callback
     */
    public ThirdInvokeBizVersionUpgradeReceiver(Context context,
            WalletVersionUpgradeCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public int getCheckMode() {
        // Mode 2 matches the manual bit set by the check that ThirdInvokeBizVersionManager starts,
        // so notifyCheckResult includes this receiver.
        return WalletUpgradeInfoCallback.MODE_MANUAL_CHECK;
    }

    @Override
    public boolean shouldPropagate() {
        // Returning true lets notifyCheckResult go on to show the update dialog when a newer
        // version is known and the app is in the foreground.
        return true;
    }

    @Override
    public void onCheckUpgradeResult(boolean hasUpdate, boolean needGuide) {
        LogC.i(TAG, "onCheckUpgradeResult result = " + hasUpdate
                + " upgade = " + needGuide, false);
        // notifyCheckResult passes whether the check succeeded as hasUpdate, and whether a newer
        // version is known as needGuide.
        if (hasUpdate && !needGuide) {
            ToastManager.showToast(context,
                    ResourceUtil.getStringId(context, getNotUpToDateResName()));
        }

        if (null != callback) {
            LogC.i(TAG, "onVersionUpgradeResult", false);
            callback.onUpgradeChecked(needGuide);
        }

        // Removing itself during the manager's loop over callbacks works because that list is a
        // CopyOnWriteArrayList whose iterator walks a snapshot.
        WalletUpgradeManager.getInstance(context)
                .removeCallback(ThirdInvokeBizVersionUpgradeReceiver.this);
    }

    @Override
    public void onCancelUpgradeWhenForce() {
        LogC.i(TAG, "onCancelUpgradeWhenForce", false);
        WalletUpgradeManager.getInstance(context)
                .removeCallback(ThirdInvokeBizVersionUpgradeReceiver.this);
        WalletActivityManager.finishAllActivities();
    }

    public static String getNotUpToDateResName() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return "wb_huawei_wallet_app_not_up_to_date";
        }
        return "wb_wallet_app_not_up_to_date";
    }

}
