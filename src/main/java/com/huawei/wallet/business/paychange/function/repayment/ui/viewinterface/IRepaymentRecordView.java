/*
 * Contract for a repayment record list with two entry points: showRecords to display a list and
 * appendRecords to add records to what is shown.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentRecords;

import java.util.List;

public interface IRepaymentRecordView  extends MultiBaseViewInterface {
    void showRecords(List<RepaymentRecords> recordsList);

    void appendRecords(List<RepaymentRecords> recordsList);
}
