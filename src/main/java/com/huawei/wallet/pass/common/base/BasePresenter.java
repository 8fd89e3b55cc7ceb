package com.huawei.wallet.pass.common.base;

/**
 * Presenter contract with a single start entry point.
 */
public interface BasePresenter {

    /**
     * Starts the presenter.
     **/
    void start();
}
