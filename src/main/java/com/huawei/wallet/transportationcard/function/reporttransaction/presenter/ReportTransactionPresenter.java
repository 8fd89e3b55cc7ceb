/*
 * Loads a transport card's transactions and sends a question report about that card to the cloud,
 * first resolving the logical card number from str. Cloud calls go through RecordCloudServer and
 * hand their results to the caller's callback. The local query instead reads stored records on a
 * pool thread and passes them to the view. The view is set in mView at construction and supplies
 * the Context for every lookup; the three interface methods return early when it is null.
 */
package com.huawei.wallet.transportationcard.function.reporttransaction.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.request.QueryTransactionsRequest;
import com.huawei.nfc.carrera.server.card.request.ReportQuestionRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.server.card.response.ReportQuestionResponse;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.transportationcard.function.reporttransaction.ReportTransactionView;
import com.huawei.wallet.utils.RecordCloudServer;
import com.huawei.wallet.utils.TransactionsRecordUtil;

import java.util.List;

public class ReportTransactionPresenter extends TransportBasePresenter<ReportTransactionView> implements IReportTransactionPresenter {
    public static final int QUERY_LIMIT = 100;
    public static final String TAG = "ReportTransactionPresenter";
    /**
     * Set only by the constructor; when it is null, the query and report methods do nothing.
     */
    public ReportTransactionView mView;

    public ReportTransactionPresenter(ReportTransactionView view) {
        this.mView = view;
    }

    /**
     * Logs a warning when no view is attached and returns true in that case, so each caller can
     * stop with a single check.
     */
    public final boolean isViewDetached() {
        if (this.mView == null) {
            LogC.warn(TAG, "mView is null");
        }
        return this.mView == null;
    }

    /**
     * Runs on the pool thread started by queryTransactionsLocal. It converts the records read for
     * str into Transactions and passes them to the view without checking mView, so callers must
     * check the view first.
     */
    public final void loadTransactionsLocal(String str, Context context) {
        List<Transactions> transactions = TransactionsRecordUtil.toTransactions(context, ReadRecordsUtil.readTransactions(str, true));
        this.mView.showTransactions(transactions);
    }

    @Override
    public void reportQuestion(String str, ReportQuestionRequest reportQuestionRequest, WalletResultCallBack<ReportQuestionResponse> walletResultCallBack) {
        // Returns without invoking the callback, so the caller is never told when the request or
        // the view is missing.
        if (reportQuestionRequest == null || this.mView == null) {
            return;
        }
        String cardNo = BusCardNumUtil.getLogicCardNum(this.mView.getContext(), str);
        // A card number that cannot be resolved also ends the call silently, before any field of
        // the request is changed.
        if (TextUtils.isEmpty(cardNo)) {
            LogC.warn(TAG, "get card logicNum failed");
            return;
        }
        // The request is filled in place with the logical card number, the current account name
        // and the issuer name before it is sent.
        reportQuestionRequest.setCardNo(cardNo);
        reportQuestionRequest.setHuaweiAccount(AccountManager.getInstance().getAccountInfo().getAccountName());
        reportQuestionRequest.setCardName(getCardName(str));
        RecordCloudServer.reportQuestions2(this.mView.getContext(), reportQuestionRequest, walletResultCallBack);
    }

    @Override
    public void queryTransactionsLocal(final Context context, final String str) {
        if (isViewDetached()) {
            return;
        }
        // Moves the record read off the calling thread; context and str are final so the anonymous
        // Runnable can capture them.
        ThreadPoolFactory.execute(10010, TAG, "doQueryTransactionsLocal", new Runnable() {
            public void run() {
                ReportTransactionPresenter.this.loadTransactionsLocal(str, context);
            }
        });
    }

    @Override
    public void queryTransactions(String str, WalletResultCallBack<QueryTransactionsResponse> walletResultCallBack) {
        if (isViewDetached()) {
            return;
        }
        String cardNo = BusCardNumUtil.getLogicCardNum(this.mView.getContext(), str);
        if (TextUtils.isEmpty(cardNo)) {
            LogC.warn(TAG, "get card logicNum failed");
            return;
        }
        QueryTransactionsRequest queryTransactionsRequest = new QueryTransactionsRequest();
        queryTransactionsRequest.setCardNo(cardNo);
        // Caps the cloud query at 100 records, the same value as QUERY_LIMIT.
        queryTransactionsRequest.setLimit(100);
        RecordCloudServer.queryTransactions2(this.mView.getContext(), queryTransactionsRequest, walletResultCallBack);
    }

    /**
     * Returns the issuer name for str. A missing view, an empty str or no matching issuer each
     * give an empty string.
     */
    public final String getCardName(String str) {
        if (this.mView == null || TextUtils.isEmpty(str)) {
            return "";
        }
        IssuerInfoItem issuerInfoItem = Router.getCardInfoManager(this.mView.getContext()).getIssuerInfo(str);
        return issuerInfoItem != null ? issuerInfoItem.getName() : "";
    }
}
