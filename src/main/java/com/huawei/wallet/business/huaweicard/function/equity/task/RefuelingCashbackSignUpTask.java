/*
 * Signs a card up for refueling cashback and reports the service's answer to a callback. run needs
 * the weakly held context; if it has been collected, run logs and returns without calling back. A
 * missing request is replaced with one built from two nulls before signUpCashback is called. A
 * null answer becomes an empty sign-up response with -99.
 */
package com.huawei.wallet.business.huaweicard.function.equity.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.RefuelingCashbackSignUpRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackSignUpResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RefuelingCashbackSeviceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class RefuelingCashbackSignUpTask implements WalletRunnable {

    public static final String TAG = "RefuelingCashbackSignUpTask";

    /**
     * Weak reference; a collected context means the sign-up is never attempted.
     */
    public WeakReference<Context> mWeakContext;

    public ResultCall<RefuelingCashbackSignUpResponse> mCallBack;

    /**
     * Mutable: run may replace a null value here, and the replacement stays for any later run of
     * the same task.
     */
    public RefuelingCashbackSignUpRequest request;

    public RefuelingCashbackSignUpTask(Context mContext, RefuelingCashbackSignUpRequest request, ResultCall<RefuelingCashbackSignUpResponse> callBack) {
        mWeakContext = new WeakReference<>(mContext);
        this.request = request;
        this.mCallBack = callBack;
    }

    @Override
    public void run() {
        Context mContext = mWeakContext.get();

        if (mContext == null) {
            LogHuaweiCard.info(TAG, "context is null", false);
            return;
        }

        // Replaced so the service always receives a request object. Both constructor arguments are
        // null, so the request carries no data from the caller.
        if (request == null) {
            request = new RefuelingCashbackSignUpRequest(null, null);
        }

        RefuelingCashbackSeviceImpl server = new RefuelingCashbackSeviceImpl(mContext);
        CardServerBaseResponse result = server.signUpCashback(request);
        if (result == null) {
            // no server answer: report a generic failure code
            result = new RefuelingCashbackSignUpResponse();
            result.returnCode = -99;
        }
        // result is typed as the base response, so the raw cast is what lets the typed callback
        // accept it.
        if (null != mCallBack) {
            ((ResultCall) mCallBack).onResult(result);
        }
    }
}
