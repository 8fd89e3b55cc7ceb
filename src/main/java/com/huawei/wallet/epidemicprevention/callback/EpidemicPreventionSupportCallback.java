package com.huawei.wallet.epidemicprevention.callback;

/**
 * Receives the result of the EP card license support check.
 */
public interface EpidemicPreventionSupportCallback {
    /**
     * is support license for EP card
     *
     * @param isSupport isSupport
     */
    void onSupportChecked(boolean isSupport);
}
