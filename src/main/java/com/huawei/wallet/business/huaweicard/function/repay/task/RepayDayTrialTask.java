/*
 * Sends a repay day trial request through RepayServiceImpl on whatever thread runs this Runnable,
 * then hands the response to a ResultCall. The context is held weakly. If the context has been
 * collected by the time run starts, the task logs and ends without calling back. A null request is
 * replaced by one built from null arguments. A null service response is replaced by an empty
 * response with return code -99, so a set callback never receives null.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayDayTrialReqest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/**
 * Runs the repay day trial and reports the result through the callback.
 */
public class RepayDayTrialTask implements Runnable {
    public static final String logTag = "RepayDayTrialTask";

    /**
     * Weak so a queued task does not keep the context alive; run reads it once and stops if it is
     * gone.
     */
    public WeakReference<Context> contextRef;

    public ResultCall<RepayDayTrialResponse> callback;

    public RepayDayTrialReqest request;


    public RepayDayTrialTask(Context context, ResultCall<RepayDayTrialResponse> callback, RepayDayTrialReqest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        CardServerBaseResponse cardServerBaseResponse;

        // Returning here skips the callback, so the caller gets no result at all when the context
        // is gone.
        if (context == null) {
            LogHuaweiCard.info(logTag, "RepayDayTrialTask  context is null", false);
            return;
        }

        // The request field itself is replaced, so a second run reuses the substituted request.
        if(request == null) {
            request = new RepayDayTrialReqest(null,null);
        }

        RepayServiceImpl repayService = new RepayServiceImpl(context);
        cardServerBaseResponse = repayService.repayDayTrial(request);

        // The fallback carries -99 so the callback still gets an object it can inspect instead of
        // null.
        if (cardServerBaseResponse == null) {
            cardServerBaseResponse = new RepayDayTrialResponse();
            cardServerBaseResponse.returnCode = -99;
        }

        if (this.callback != null) {
            ResultCall<RepayDayTrialResponse> call = (ResultCall<RepayDayTrialResponse>) this.callback;
            call.onResult((RepayDayTrialResponse) cardServerBaseResponse);
        }
    }
}
