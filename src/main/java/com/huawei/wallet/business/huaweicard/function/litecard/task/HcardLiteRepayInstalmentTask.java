/*
 * Queries repayment instalment data on a worker thread as a WalletRunnable and passes the response
 * to a ResultCall. run stops silently when the Context has been collected, fills in a request
 * built from two nulls when none was given, and replaces a null service result with an empty
 * HcardRepayInstalmentQueryResponse before invoking the callback.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardRepayInstalmentQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class HcardLiteRepayInstalmentTask implements WalletRunnable {
    public WeakReference<Context> contextRef;

    public HcardRepayInstalmentQueryRequest request;

    public ResultCall<HcardRepayInstalmentQueryResponse> callback;

    public HcardLiteRepayInstalmentTask(Context context, HcardRepayInstalmentQueryRequest request,
            ResultCall<HcardRepayInstalmentQueryResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        // Returning here means the callback is never called, so a caller waiting on it gets no
        // result at all once the Context is gone.
        if (context == null) {
            return;
        }
        if (request == null) {
            // Unlike the sibling tasks, a missing request does not skip the query; a request built
            // with two null arguments is sent instead.
            request = new HcardRepayInstalmentQueryRequest(null, null);
        }

        HcardRepayInstalmentQueryResponse queryResponse =
                new HcardLiteServiceImpl(context).queryRepayInstalment(request);
        // The empty response keeps the callback contract non-null even when the service returns
        // nothing.
        if (queryResponse == null) {
            queryResponse = new HcardRepayInstalmentQueryResponse();
        }
        if (this.callback != null) {
            this.callback.onResult(queryResponse);
        }
    }
}
