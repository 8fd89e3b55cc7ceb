package com.huawei.petalpay.userapp.function.detail.ui.inter;

/**
 * Presenter for querying PetalPay Account
 *
 */

public interface QueryPetalPayAccountDataPresenterInterface {
    /**
     * Starts loading PetalPay account data for the attached view.
     */
    void loadAccountData();
}
