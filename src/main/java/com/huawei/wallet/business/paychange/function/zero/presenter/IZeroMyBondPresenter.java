/*
 * Declares paged bond-record queries and a precharge account query.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter;

public interface IZeroMyBondPresenter {
    void queryMyBondList(long beginIndex, int pageSize, String orderTime);

    void queryPreChargeAccount();
}
