/*
 * Passes upgrade-check callbacks on to a MainActivity. It relays them to the activity's handler,
 * view and state, and holds a pendingUpgrade flag that callers set and read.
 */
package com.huawei.wallet.view;

import android.os.Handler;

import com.huawei.wallet.logic.walletupgrade.WalletUpgradeInfoCallback;

class VersionUpgradeReceiver implements WalletUpgradeInfoCallback {
    /**
     * Public and also reachable through its accessors. Nothing in this class reads it, so its
     * meaning comes from callers.
     */
    public boolean pendingUpgrade = false;
    public final MainActivity activity;

    public VersionUpgradeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelUpgradeWhenForce() {
        // Posts message 10 with a 230 ms delay instead of acting at once.
        this.activity.getHandler().sendEmptyMessageDelayed(10, 230L);
    }

    @Override
    public void onCheckUpgradeResult(boolean isCheckUpdate, boolean isUpdate) {
        // Refreshes the activity first, then rechecks the red point on its view.
        this.activity.onRefreshRequested();
        this.activity.getMainActivityView().checkShowRedPoint(this.activity);
    }

    @Override
    public boolean shouldPropagate() {
        return this.activity.getMainActivityState().shouldPropagate();
    }

    @Override
    public int getCheckMode() {
        // Always reports check mode 1, whatever the activity state.
        return 1;
    }

    /**
     * Uses the activity passed in, not the field. Sends nothing while its handler is null.
     */
    public void postDelayedMessage(MainActivity activity) {
        Handler handler = activity.getHandler();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(4, 700L);
        }
    }

    public boolean getPendingUpgrade() {
        return this.pendingUpgrade;
    }

    public void setPendingUpgrade(boolean pendingUpgrade) {
        this.pendingUpgrade = pendingUpgrade;
    }
}
