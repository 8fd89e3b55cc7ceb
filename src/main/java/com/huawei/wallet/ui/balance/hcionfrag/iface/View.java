/*
 * Generic view contract; setPresenter binds the view to presenter type T.
 */
package com.huawei.wallet.ui.balance.hcionfrag.iface;

public interface View<T> {
    void setPresenter(T t);
}
