/*
 * Runnable that reads a card's limit data through LimitServiceImpl.limitQuery using queryToken and
 * passes the response to a ResultCall. Like the other limit tasks, it stops without a callback
 * when the weakly held Context is gone and falls back to a default request. A null result is
 * replaced with an HCardLimitQueryResponse carrying return code -99.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitQueryRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.service.LimitServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class LimitQueryTask implements Runnable {

    public ResultCall<HCardLimitQueryResponse> callback;

    public HCardLimitQueryRequest request;

    /**
     * Sent along with the request as is; the task does no check on it.
     */
    public String queryToken;

    public WeakReference<Context> contextRef;

    public LimitQueryTask(Context mContext, ResultCall<HCardLimitQueryResponse> callback,
        HCardLimitQueryRequest request, String queryToken) {
        this.contextRef = new WeakReference<>(mContext);
        this.callback = callback;
        this.request = request;
        this.queryToken = queryToken;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }
        if (this.request == null) {
            this.request = new HCardLimitQueryRequest("CITIC");
        }
        // From here the callback gets either the service response or the -99 fallback, never null.
        CardServerBaseResponse response = new LimitServiceImpl(context).limitQuery(this.request, this.queryToken);
        if (response == null) {
            response = new HCardLimitQueryResponse();
            response.returnCode = -99;
        }
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
