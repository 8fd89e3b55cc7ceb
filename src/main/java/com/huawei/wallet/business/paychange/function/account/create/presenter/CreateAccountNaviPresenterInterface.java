package com.huawei.wallet.business.paychange.function.account.create.presenter;

/**
 * CreateAccountNaviPresenter runs this on the thread pool and calls the view only on success.
 */
public interface CreateAccountNaviPresenterInterface {
    /**
     * Query the bank list without a card number to determine whether the service is suspended
     */
    void queryMainData();
}
