package com.huawei.wallet.epidemicprevention.callback;

/**
 * Presenter contract; start() runs the presenter's initial work.
 */
public interface BasePresenter {

    /**
     * do initial operations
     */
    void start();
}
