/*
 * Runs a repayment trial through RepaymentServiceImpl and reports it to a TaskCall; the class is
 * deprecated. onStart is called first when a callback is set. A null request is replaced by a
 * default with amount -1. Any request whose amount is zero or less gets return code 1 without a
 * service call. A null service reply becomes -99. The result is delivered only when taskQueue is
 * empty at the end of run, so a trial superseded by queued work reports nothing.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;

/**
 * 获取还款试算异步任务
 */

@Deprecated
public class RepaymentTrialTask implements Runnable {

    public WeakReference<Context> contextRef;

    public HCardRepayTrialRequest request;

    public TaskCall<HCardRepayTrialResponse> callback;

    /**
     * Checked only at the end of run; a non-empty queue suppresses this task's result.
     */
    public BlockingQueue<Runnable> taskQueue;

    public RepaymentTrialTask(Context context, HCardRepayTrialRequest request,
                              TaskCall<HCardRepayTrialResponse> callback, BlockingQueue<Runnable> taskQueue) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
        this.taskQueue = taskQueue;
    }

    @Override
    public void run() {
        if (this.callback != null) {
                // onStart fires before any validation, so it is called even for requests later
                // rejected with code 1.
                callback.onStart();
        }

        RepaymentService service = new RepaymentServiceImpl(contextRef.get());
        if (request == null) {
            // The default amount of -1 always fails the check below, so the default request yields
            // code 1 without a network call.
            request = new HCardRepayTrialRequest("CITIC", null, -1L);
        }

        CardServerBaseResponse response = new HCardRepayTrialResponse();
        // For example an amount of 0 or -1 returns code 1 at once, while 100 goes to the service.
        if (request.getRepayAmt() <= 0) {
            response.setReturnCode(1);
        } else {
            response = service.trialRepayment(request);
            if (response == null) {
                response = new HCardRepayTrialResponse();
                response.setReturnCode(-99);
            }
        }

        // If another task is waiting in the queue, this result is dropped so only the latest trial
        // reaches the callback.
        if (callback != null && taskQueue.isEmpty()) {
            // The callback is delivered through its ResultCall type, which TaskCall must also be
            // for this cast to succeed.
            ResultCall<HCardRepayTrialResponse> resultCall = (ResultCall<HCardRepayTrialResponse>) callback;
            resultCall.onResult((HCardRepayTrialResponse) response);
        }
    }
}
