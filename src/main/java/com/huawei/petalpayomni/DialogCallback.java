package com.huawei.petalpayomni;

/**
 * What the checkout presenter asks of its page.
 */
public interface DialogCallback {
    /** Rebuilds the checkout (pay tools, amount) on the main thread. */
    void loadOmCheckoutUi();

    void showLoading(int tipResId);
}
