/*
 * Runs an activity account query on whichever thread executes run() and hands the result to an
 * optional callback. It also offers a static call that receives an award synchronously. Both paths
 * build a fresh PayChangeRequestWrapper and a fresh ActivityServiceImpl per call, so the task
 * shares no request state with other callers.
 */
package com.huawei.petalpay.usercommon.function.redpacket.http.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeRequestWrapper;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.PayChangeTradeResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.QueryActivityAccountResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.service.ActivityServiceImpl;

/**
 * PayChange query
 */
public class PayChangeAccountTask implements PetalPayRunnable {
    private static final String TAG = "PayChangeAccountTask";

    private Context mContext;

    private ResultCall<QueryActivityAccountResponse> mCallback;

    /**
     * PayChangeAccountTask construct method
     *
     * @param context  context
     * @param callback onResult
     */
    public PayChangeAccountTask(Context context, ResultCall<QueryActivityAccountResponse> callback) {
        mContext = context;
        mCallback = callback;
    }


    /**
     * 同步领取红包
     * @param context context
     * @param awardId awardId
     * @return PayChangeTradeResponse
     */
    public static PayChangeTradeResponse syncReceiveAward(@NonNull Context context, String awardId) {
        // Only the award id is set; receiveAward sends it under the award receive command, and its
        // response goes back to the caller unchecked.
        PayChangeRequestWrapper wrapper = new PayChangeRequestWrapper();
        wrapper.setAwardId(awardId);
        return new ActivityServiceImpl(context).receiveAward(wrapper);
    }


    @Override
    public void run() {
        PayChangeRequestWrapper wrapper = new PayChangeRequestWrapper();
        wrapper.setBankId("CMBC");
        QueryActivityAccountResponse resultBean = new ActivityServiceImpl(mContext).queryActivityAccount(wrapper);
        // A null response is replaced by an empty one with return code -99, so the callback always
        // gets a non-null result and can branch on the code alone.
        if (resultBean == null) {
            LogPetalPay.error(TAG, "QueryActivityAccountRequest is null.", false);
            resultBean = new QueryActivityAccountResponse();
            resultBean.setReturnCode(-99);
        }
        if (mCallback != null) {
            mCallback.onResult(resultBean);
        }
    }

}
