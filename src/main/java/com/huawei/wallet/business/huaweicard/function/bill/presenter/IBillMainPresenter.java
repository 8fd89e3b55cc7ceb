package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

/**
 * Presenter contract for querying bills and bill records on the bill main page.
 */
public interface IBillMainPresenter extends IBasePresenter {
    /**
     * 根据条件查询账单
     *
     * @param queryType  查询类型，"1"查询账单，其他查询账单记录
     * @param beginIndex 查询的起始索引
     * @param pageSize   每次查询的条数
     */
    void queryBillInfo(String queryType, String beginIndex, int pageSize);
}
