/*
 * Looks up a card's refueling cashback list on a worker and passes the result to a callback. run
 * reads the weakly held context and stops with an info log if it has been collected, so no
 * callback fires then. Otherwise it wraps cardId in a cashback request and calls
 * queryCashbackList. A null answer is replaced by an empty cashback response with -99.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RefuelingCashbackSeviceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class RefuelingCashbackQueryTask implements WalletRunnable {

    public static final String TAG = "RefuelingCashbackQueryTask";

    public String cardId;

    /**
     * Weak so the context can be collected while the task waits to run; run checks it before any
     * work.
     */
    public WeakReference<Context> mWeakContext;

    public ResultCall<RefuelingCashbackResponse> mCallBack;

    public RefuelingCashbackQueryTask(Context mContext, String cardId, ResultCall<RefuelingCashbackResponse> callBack) {
        mWeakContext = new WeakReference<>(mContext);
        this.cardId = cardId;
        this.mCallBack = callBack;
    }

    @Override
    public void run() {
        Context mContext = mWeakContext.get();

        // Nothing is sent and the callback is skipped when the context is gone, so callers must
        // not rely on always being called back.
        if (mContext == null) {
            LogHuaweiCard.info(TAG, "context is null", false);
            return;
        }

        RefuelingCashbackRequest request = new RefuelingCashbackRequest(cardId);

        RefuelingCashbackSeviceImpl server = new RefuelingCashbackSeviceImpl(mContext);
        // The declared type is the base response, which is why the callback call below needs a raw
        // cast.
        CardServerBaseResponse result = server.queryCashbackList(request);
        if (result == null) {
            // no server answer: report a generic failure code
            result = new RefuelingCashbackResponse();
            result.returnCode = -99;
        }
        // A null callback simply drops the result; the service call has already been made either
        // way.
        if (null != mCallBack) {
            ((ResultCall) mCallBack).onResult(result);
        }
    }
}
