/*
 * Declares a view that is handed its presenter, typed by the presenter kind it accepts.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.base;

public interface BaseCarPackageView<T extends BaseCardPackagePresenter> {
    /**
     * setPresenter
     *
     * @param presenter presenter
     */
    public void setPresenter(T presenter);

}
