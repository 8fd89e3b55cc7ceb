/*
 * Presenter contract for paged consumption details of one merchant type in one month.
 */
package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

public interface IConsumeRecordPresenter extends IBasePresenter {
    void queryConsumeRecord(String bankId, String month, String merchantType, int pageNo, int pageSize);
}
