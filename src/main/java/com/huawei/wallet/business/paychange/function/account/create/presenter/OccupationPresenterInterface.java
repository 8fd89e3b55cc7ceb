/*
 * Contract for loading the occupation list into a view.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

public interface OccupationPresenterInterface {
    /**
     * 加载职业数据
     */
    void loadOccupationList();
}
