/*
 * Presenter contract for loading bill records by bank, bill identity and status, and date range.
 */
package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

public interface IBillRecordPresenter extends IBasePresenter {
    void queryBillRecord(String bankId, String billId, String billPeriod, String billStatus, String startDate, String endDate);
}
