package com.huawei.wallet.pass.membership;

/**
 * Declares a view contract through which a presenter of type T is attached.
 */
public interface BaseView<T> {
    void setPresenter(T t);
}
