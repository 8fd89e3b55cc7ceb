/*
 * Runs two instalment operations in different ways. queryInstalment goes to the shared pool like
 * the other models. trialInstalment uses this class's own single-thread executor, so trials run
 * one at a time and a burst of trial requests shrinks to the running one plus the newest. The
 * executor and its queue are static, so every caller shares them.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.InstalmentTrialTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepaymentQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * instalment model
 *
 */
public class InstalmentModel {
    public static final String TAG = "InstalmentModel";

    public static final int CORE_POOL_SIZE = 1;
    public static final int MAX_POOL_SIZE = 1;
    public static final int KEEP_ALIVE_SECONDS = 60;
    public static final int MAX_QUEUE_SIZE = 1;
    /**
     * Holds at most one waiting trial, with its capacity taken from MAX_QUEUE_SIZE.
     */
    public static final BlockingQueue<Runnable> workQueue =
            new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
    /**
     * With one thread and a one-slot queue, DiscardOldestPolicy drops the waiting task when a new
     * one arrives. For example, if trial A is running and B is queued, submitting C discards B, so
     * B never runs and only A and C do.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    public static InstalmentModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * query instalment
     *
     * @param context context
     * @param bankId  bankId
     * @param call    call
     */
    public void queryInstalment(Context context, String bankId, ResultCall<RepaymentQueryResponse> call) {
        // The extra "1" argument separates this query from
        // RepaymentServiceModel.queryRepaymentInfo, which builds the same task without it.
        RepaymentQueryTask instalmentQuery =
                new RepaymentQueryTask(context, bankId, call, "1");
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryInstalment", instalmentQuery);
    }

    /**
     * trial installment
     *
     * @param context context
     * @param billInfo      billInfo
     * @param request request
     * @param isRepayInstalmentTrial isRepayInstalmentTrial
     * @param call    ResultCall
     */
    public void trialInstalment(Context context, BillInfo billInfo, HCardRepayInstalmentTrialRequest request,
                                boolean isRepayInstalmentTrial, TaskCall<HCardRepayInstalmentTrialResponse> call) {
        InstalmentTrialTask callable =
                new InstalmentTrialTask(context, billInfo, request, isRepayInstalmentTrial, call);
        // Trials bypass ThreadPoolFactory, so the discard rule above applies to trials only and
        // not to queryInstalment.
        executor.execute(callable);
    }

    /**
     * Singleton
     */
    public static class Singleton {
        public static final InstalmentModel INSTANCE = new InstalmentModel();
    }
}
