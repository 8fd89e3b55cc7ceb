package com.huawei.wallet.pass.common.base;

/**
 * View contract that displays data of type T.
 */
public interface BaseView<T> {
    /**
     * Shows the given data on the view.
     *
     * @param data the data to display.
     **/
    void showData(T data);
}
