package com.huawei.petalpay.userapp.function.detail.ui.inter;

/**
 * Presenter for querying balance
 *
 */

public interface QueryBalanceInfoPresenterInterface {
    /**
     * Starts loading balance info for the attached view.
     */
    void loadBalanceInfo();
}
