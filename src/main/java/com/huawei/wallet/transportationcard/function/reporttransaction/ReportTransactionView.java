/*
 * Callbacks a presenter uses to show whether a problem report succeeded and to display a list of
 * card transactions.
 */
package com.huawei.wallet.transportationcard.function.reporttransaction;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.transportationcard.base.mvp.IBaseView;

import java.util.List;

public interface ReportTransactionView extends IBaseView {
    void showReportSuccess();

    void showReportFailure();

    void showTransactions(List<Transactions> list);
}
