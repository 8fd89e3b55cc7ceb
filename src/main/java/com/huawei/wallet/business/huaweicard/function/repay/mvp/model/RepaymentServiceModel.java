/*
 * Dispatches repayment operations. Apply, confirm and query go to the shared pool through
 * ThreadPoolFactory, while trialRepayment runs on this class's own static single-thread executor.
 * That executor and its one-slot queue are shared by all callers but are separate from the one in
 * InstalmentModel, so repayment trials and instalment trials do not displace each other. Every
 * method returns immediately, and results arrive through the callback passed in.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepaymentApplyTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepaymentConfirmTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepaymentQueryTask;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepaymentTrialTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * data access from network or local
 *
 */
public class RepaymentServiceModel {
    public static final String TAG = "RepaymentServiceModel";

    public static final int CORE_POOL_SIZE = 1;
    public static final int MAX_POOL_SIZE = 1;
    public static final int KEEP_ALIVE_SECONDS = 60;
    public static final int MAX_QUEUE_SIZE = 1;
    /**
     * Has a capacity of one, so besides the running trial at most one more can wait. The same
     * queue object is handed to each RepaymentTrialTask.
     */
    public static final BlockingQueue<Runnable> workQueue =
            new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
    /**
     * When a trial is running and another is waiting, a new submission evicts the waiting one. For
     * example, with A running, B submitted and then C, B is dropped when C arrives, so only A and
     * C run.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
               TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * get RepaymentServiceModel instance
     *
     * @return RepaymentServiceModel
     */
    public static RepaymentServiceModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * apply loan repayment
     *
     * @param context context
     * @param request request
     * @param call    ResultCall
     */
    @Deprecated
    public void applyRepayment(Context context, HCardRepayApplyRequest request,
                               ResultCall<HCardRepayApplyResponse> call) {
        // The method is marked @Deprecated, so the compiler warns any caller, yet it still submits
        // an ordinary apply task.
        ThreadPoolFactory.executeByType(10010, TAG,
                "applyRepayment", new RepaymentApplyTask(context, request, call));
    }

    /**
     * confirm loan repayment
     *
     * @param context          context
     * @param request          request
     * @param cardPassword     cardPassword
     * @param cardPasswordType passwordType
     * @param call             call
     */
    public void confirmRepayment(Context context, HCardRepayConfirmRequest request,
                                 String cardPassword, int cardPasswordType, ResultCall<HCardRepayConfirmResponse> call) {
        // The password and its type are passed to the task unchanged, and this class keeps no
        // copy.
        ThreadPoolFactory.executeByType(10010, TAG,
                "confirmRepayment", new RepaymentConfirmTask(context, request, cardPassword, cardPasswordType, call));
    }

    /**
     * query loan repayment information
     *
     * @param context context
     * @param bankId  bankId
     * @param call    ResultCall
     */
    public void queryRepaymentInfo(Context context, String bankId, ResultCall<RepaymentQueryResponse> call) {
        // Builds RepaymentQueryTask without the extra "1" argument that
        // InstalmentModel.queryInstalment passes.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryRepaymentInfo", new RepaymentQueryTask(context, bankId, call));
    }

    /**
     * trial loan repayment
     *
     * @param context context
     * @param request request
     * @param call    ResultCall
     */
    public void trialRepayment(Context context, HCardRepayTrialRequest request,
                               TaskCall<HCardRepayTrialResponse> call) {
        // The task also receives workQueue, the executor's own pending queue, so the task and the
        // executor share it.
        RepaymentTrialTask repaymentTask = new RepaymentTrialTask(context, request, call, workQueue);
        // Goes to the dedicated executor rather than ThreadPoolFactory, so the discard rule above
        // applies to trials.
        executor.execute(repaymentTask);
    }

    /**
     * Singleton
     */
    public static class Singleton {
        /**
         * Built once, when the holder class is first initialized through getInstance.
         */
        public static final RepaymentServiceModel INSTANCE = new RepaymentServiceModel();
    }
}
