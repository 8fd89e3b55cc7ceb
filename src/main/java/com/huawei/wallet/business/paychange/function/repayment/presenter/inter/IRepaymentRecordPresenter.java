/*
 * Contract for a repayment-record presenter that loads records between two date strings, filters a
 * record list and turns a list into a summary string.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter.inter;

import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentRecords;

import java.util.List;

public interface IRepaymentRecordPresenter {
    String buildRecordSummary(List<RepaymentRecords> list);

    List<RepaymentRecords> filterRecords(List<RepaymentRecords> list);

    void loadRecords(String queryDate, String endDate);
}
