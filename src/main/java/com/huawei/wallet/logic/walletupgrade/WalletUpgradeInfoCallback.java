package com.huawei.wallet.logic.walletupgrade;

/**
 * Modes are bit flags OR-ed into pendingCheckModes, so new modes must be distinct powers of two.
 * MODE_SILENT (0) never matches a pending mode and is rejected by startCheckUpgradeInfo.
 */
public interface WalletUpgradeInfoCallback {

    /**
     * slient mode check.
     */
    int MODE_SILENT = 0;

    /**
     * auto check.
     */
    int MODE_AUTO_CHECK = 1;

    /**
     * manual check.
     */
    int MODE_MANUAL_CHECK = 2;

    /**
     * check update callback.
     *
     * @param allowUpgrade
     * @param promptUpgrade
     */
    void onCheckUpgradeResult(boolean allowUpgrade, boolean promptUpgrade);

    /**
     * cancel upgrade when force upgrade.
     */
    void onCancelUpgradeWhenForce();

    /**
     * check upgrade result should propagate to next call back.
     *
     * @return true propagate to next.
     */
    boolean shouldPropagate();

    /**
     * check upgrade the mode.
     *
     * @return MODE  MODE_SILENT, MODE_AUTO_CHECK or MODE_MANUAL_CHECK
     */
    int getCheckMode();
}
