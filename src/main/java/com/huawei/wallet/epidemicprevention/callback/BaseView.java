package com.huawei.wallet.epidemicprevention.callback;

/**
 * View contract that receives results of type T for display.
 */
public interface BaseView<T> {
    /**
     * show results to UI
     *
     * @param data bean
     */
    void showResult(T data);
}
