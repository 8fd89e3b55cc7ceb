/*
 * Queries unbind account information for the lite card as a WalletRunnable and delivers the result
 * to a ResultCall. run asks HcardLiteServiceImpl through queryUnbindAccount only when a request
 * was supplied, and otherwise, or when the service returns null, delivers an empty
 * HcardUnbindAccountQueryResponse, so a set callback never receives null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardUnbindAccountQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardUnbindAccountQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteService;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class HcardUnbindAccountQueryTask implements WalletRunnable {
    public WeakReference<Context> contextRef;

    public HcardUnbindAccountQueryRequest request;

    public ResultCall<HcardUnbindAccountQueryResponse> callback;

    public HcardUnbindAccountQueryTask(Context context,
            HcardUnbindAccountQueryRequest request, ResultCall<HcardUnbindAccountQueryResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        HcardUnbindAccountQueryResponse overdueResponse = null;
        // The service is created before the request check, so it is built even when no query will
        // be sent; the Context passed may already be null.
        HcardLiteService service = new HcardLiteServiceImpl(contextRef.get());
        if (request != null) {
            overdueResponse = service.queryUnbindAccount(request);
        }
        // Falling back to an empty response keeps the callback non-null for both a null request
        // and a null service result.
        if (overdueResponse == null) {
            overdueResponse = new HcardUnbindAccountQueryResponse();
        }
        // Without a callback the result is dropped; the task has no other way to report it.
        if (callback != null) {
            callback.onResult(overdueResponse);
        }
    }
}
