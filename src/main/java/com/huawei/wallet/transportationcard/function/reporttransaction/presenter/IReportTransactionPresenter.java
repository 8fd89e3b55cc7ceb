/*
 * Operations for loading a card's transactions, from the cloud or from local records, and for
 * submitting a question about them; the cloud calls report back through a WalletResultCallBack,
 * while the local query takes no callback.
 */
package com.huawei.wallet.transportationcard.function.reporttransaction.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ReportQuestionRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.server.card.response.ReportQuestionResponse;
import com.huawei.wallet.base.callback.WalletResultCallBack;

public interface IReportTransactionPresenter {
    void queryTransactions(String str, WalletResultCallBack<QueryTransactionsResponse> walletResultCallBack);

    void queryTransactionsLocal(Context context, String str);

    void reportQuestion(String str, ReportQuestionRequest reportQuestionRequest, WalletResultCallBack<ReportQuestionResponse> walletResultCallBack);
}
