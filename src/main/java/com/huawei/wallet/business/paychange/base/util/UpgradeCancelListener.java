/*
 * Callback invoked when an upgrade is cancelled.
 */
package com.huawei.wallet.business.paychange.base.util;

public interface UpgradeCancelListener {
    /**
     * upgrade cancel callback
     */
    void onUpgradeCancel();
}
