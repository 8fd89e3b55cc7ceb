package com.huawei.wallet.business.financialcommon.api.widget.api;

/**
 * Receives the background alpha to apply when a popup's background changes.
 */
public interface BankcardPopChange {
    /**
     * onBackgroundAlphaChanged
     * @param alpha background alpha
     */
    void onBackgroundAlphaChanged(float alpha);
}
