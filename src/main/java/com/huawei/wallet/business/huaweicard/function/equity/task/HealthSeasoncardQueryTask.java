/*
 * Queries the season card for a key on a worker and passes the outcome to a callback. run resolves
 * the weakly held context, wraps key in a sports and health request and calls the member card
 * service's querySeasonCard. A collected context ends run with an info log and no callback. A null
 * service result becomes an empty response with -99.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.SportsAndHealthRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.SportsAndHealthResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ThirdAppMemberCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class HealthSeasoncardQueryTask implements WalletRunnable {
    public static final String TAG = "HealthSeasoncardQueryTask";
    public String key;
    /**
     * Weak so the task never extends the lifetime of the context it was created with.
     */
    public WeakReference<Context> mWeakContext;
    public ResultCall<SportsAndHealthResponse> mCallBack;

    public HealthSeasoncardQueryTask(Context mContext, String key, ResultCall<SportsAndHealthResponse> callBack) {
        this.mWeakContext = new WeakReference<>(mContext);
        this.key = key;
        this.mCallBack = callBack;
    }

    @Override
    public void run() {
        Context mContext = mWeakContext.get();
        // Checked first, so neither the request nor the service is created once the context is
        // gone. In that case the caller receives no result at all.
        if (mContext == null) {
            LogHuaweiCard.info(TAG, "context is null", false);
            return;
        }
        SportsAndHealthRequest request = new SportsAndHealthRequest(key);

        ThirdAppMemberCardServiceImpl service = new ThirdAppMemberCardServiceImpl(mContext);
        CardServerBaseResponse result = service.querySeasonCard(request);
        if (result == null) {
            // no server answer: report a generic failure code
            result = new SportsAndHealthResponse();
            result.returnCode = -99;
        }
        // result has the base response type, hence the raw cast to reach the typed callback. If
        // the callback is null, the result is discarded after the call.
        if (null != mCallBack) {
            ((ResultCall) mCallBack).onResult(result);
        }
    }
}
