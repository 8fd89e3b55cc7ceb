/*
 * Runnable that queries card details for one bank on whichever thread runs it and passes the
 * result to a callback. It holds the context weakly, so if the context has been collected the task
 * ends without calling back. A null reply from the service becomes an empty detail response with
 * return code -99, so the callback gets a response object instead of null.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.request.CardDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * 查询卡片详情任务
 *
 */
public class CardDetailQueryStatusTask implements Runnable {

    public WeakReference<Context> contextRef;

    public ResultCall<CardDetailQueryResponse> callback;

    public String bankId;

    public CardDetailQueryStatusTask(Context context, String bankId, ResultCall<CardDetailQueryResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.bankId = bankId;
    }

    @Override
    public void run() {
        CardDetailQueryRequest request = new CardDetailQueryRequest(bankId);
        // The bank id already went to the constructor; setting it again only when non-empty leaves
        // the constructor's value in place for a null or empty id.
        if (!TextUtils.isEmpty(bankId)) {
            request.setBankId(bankId);
        }
        Context context = contextRef.get();
        // A collected context ends the task with no service call and no callback.
        if (context == null) {
            return;
        }
        CardServerBaseResponse response = new CardDetailQueryServiceImpl(context).queryCardDetail(request);
        if (response == null) {
            response = new CardDetailQueryResponse();
            response.returnCode = -99;
        }
        // The raw cast lets the base-typed response reach the typed callback; a null callback
        // means the result is dropped.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
