/*
 * Fetches cash-withdrawal info on a thread-pool worker, then shows the response on the view and
 * reports it as an analytics event. queryWithdrawalInfo wraps the context, request and a callback
 * in a CashWithdrawalQueryTask. The task calls the model synchronously and passes the response
 * straight to the callback, on the thread that runs the task. The callback goes through
 * handleQueryResult to dispatchResult. dispatchResult checks that a view is still available before
 * it calls updateView and then reportResult.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.CashWithdrawalQueryModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.CashWithdrawalInfoQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashWithdrawalInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashWithdrawalInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;

public class CashWithdrawalInfoQueryPresenter extends BasePresenter<CashWithdrawalInfoQueryView> {
    public static final String TAG = "CashWithdrawalInfoQueryPresenter";

    /**
     * Static, so the task holds no hidden reference to the presenter itself; the callback lambda
     * it carries does capture the presenter.
     */
    public static class CashWithdrawalQueryTask implements Runnable {
        public ResultCall<CashWithdrawalInfoQueryResponse> callback;

        /**
         * The context is held weakly. If it is collected before run() executes, the model receives
         * null.
         */
        public WeakReference<Context> contextRef;

        public CashWithdrawalInfoQueryRequest request;

        public CashWithdrawalQueryTask(Context context, CashWithdrawalInfoQueryRequest cashWithdrawalInfoQueryRequest,
                                ResultCall<CashWithdrawalInfoQueryResponse> resultCall) {
            this.contextRef = new WeakReference(context);
            this.request = cashWithdrawalInfoQueryRequest;
            this.callback = resultCall;
        }

        @Override // java.lang.Runnable
        public void run() {
            // The model query blocks the worker thread, and its result goes to the callback with
            // no thread switch in this code.
            this.callback.onResult(CashWithdrawalQueryModel.getInstance().queryCashWithdrawalInfo(this.contextRef.get(), this.request));
        }
    }

    public void queryWithdrawalInfo(CashWithdrawalInfoQueryRequest cashWithdrawalInfoQueryRequest) {
        // getContext() is read on the calling thread when the task is created, not when it runs.
        ThreadPoolFactory.executeByType(10010, TAG, "cashWithdrawalInfoQuery", new CashWithdrawalQueryTask(getContext(), cashWithdrawalInfoQueryRequest,
                cashWithdrawalInfoQueryResponse -> handleQueryResult(cashWithdrawalInfoQueryRequest, cashWithdrawalInfoQueryResponse)));
    }

    /**
     * Shared guard: true once the presenter is detached or has no view.
     */
    public final boolean isViewUnavailable() {
        return isDetached() || getView() == null;
    }

    public final void handleQueryResult(CashWithdrawalInfoQueryRequest cashWithdrawalInfoQueryRequest, CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse) {
        // Only the request's bank id is kept for reporting; the rest of the request is not needed
        // after the query.
        dispatchResult(cashWithdrawalInfoQueryResponse, cashWithdrawalInfoQueryRequest.getBankId());
    }

    public final void dispatchResult(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse, String str) {
        // When the view is unavailable, neither the view update nor the analytics report happens.
        if (isViewUnavailable()) {
            return;
        }
        updateView(cashWithdrawalInfoQueryResponse);
        reportResult(cashWithdrawalInfoQueryResponse, str);
    }

    public final void updateView(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse) {
        // Return code 0 goes to onWithdrawalInfoUpdated; any other code goes to
        // onWithdrawalInfoLoaded.
        if (cashWithdrawalInfoQueryResponse.getReturnCode() == 0) {
            getView().onWithdrawalInfoUpdated(cashWithdrawalInfoQueryResponse);
        } else {
            getView().onWithdrawalInfoLoaded(cashWithdrawalInfoQueryResponse);
        }
    }

    public final void reportResult(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse, String str) {
        String str2 = "" + cashWithdrawalInfoQueryResponse.getReturnCode();
        String errorCodeMsg = cashWithdrawalInfoQueryResponse.getErrorCodeMsg("");
        String errorCode = cashWithdrawalInfoQueryResponse.getErrorCode();
        // Status is "0" for success and "2" for anything else. For example, return code -1 sends
        // "-1" and "2".
        String str3 = cashWithdrawalInfoQueryResponse.getReturnCode() == 0 ? "0" : "2";
        RepaymentReportManager repaymentReportManager = RepaymentReportManager.getInstance();
        // The event id is fixed for this query, and the bank id passed in by dispatchResult goes
        // last.
        repaymentReportManager.sendBiCustom("HuaweiCard_006305", str2, errorCodeMsg, errorCode, str3, str);
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter
    public void onAttached() {
    }
}
