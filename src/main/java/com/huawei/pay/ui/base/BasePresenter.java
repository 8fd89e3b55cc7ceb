package com.huawei.pay.ui.base;

/**
 * The interface for all Presenters.
 */
public interface BasePresenter {

    /**
     * Begins the presenter's work; takes no arguments and returns nothing.
     */
    void start();
}
