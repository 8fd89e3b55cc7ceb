/*
 * Claims a season card for a key through the member card service's receiveSeasonCard and reports
 * the outcome to a callback. run needs the weakly held context to still exist; otherwise it logs
 * and returns without calling back. The key is wrapped in a receive request. A null service answer
 * is swapped for an empty receive response with -99, so a non-null callback gets an object
 * whenever the service call returns.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.HealthseaSoncardReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HealthseaSoncardReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ThirdAppMemberCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class HealthSeasoncardReceiveTask implements WalletRunnable {
    public static final String TAG = "HealthSeasoncardQueryTask";
    /**
     * Weak reference; run reads it once and uses that local copy for the whole call.
     */
    public WeakReference<Context> mWeakContext;
    public String key;
    public ResultCall<HealthseaSoncardReceiveResponse> mCallBack;

    public HealthSeasoncardReceiveTask(Context mContext, String key, ResultCall<HealthseaSoncardReceiveResponse> callBack) {
        this.mWeakContext = new WeakReference<>(mContext);
        this.key = key;
        this.mCallBack = callBack;
    }

    @Override
    public void run() {
        Context mContext = mWeakContext.get();
        // Early exit before any request or service object is made; callers waiting on mCallBack
        // are never notified in this case.
        if (mContext == null) {
            LogHuaweiCard.info(TAG, "context is null", false);
            return;
        }
        HealthseaSoncardReceiveRequest request = new HealthseaSoncardReceiveRequest(key);

        ThirdAppMemberCardServiceImpl service = new ThirdAppMemberCardServiceImpl(mContext);
        CardServerBaseResponse result = service.receiveSeasonCard(request);
        if (result == null) {
            // no server answer: report a generic failure code
            result = new HealthseaSoncardReceiveResponse();
            result.returnCode = -99;
        }
        // The raw cast is needed because result is typed as the base response rather than the
        // receive response.
        if (null != mCallBack) {
            ((ResultCall) mCallBack).onResult(result);
        }
    }
}
