package com.huawei.pay.ui.base;

/**
 * The interface for all Views.
 */
public interface BaseView<T extends BasePresenter> {
    /**
     * Binds this view to its presenter; T must be a BasePresenter type.
     */
    void setPresenter(T presenter);
}
