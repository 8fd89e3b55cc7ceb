/*
 * Runnable that requests an instalment trial (plan preview) for a bill and reports the outcome
 * through a TaskCall. run calls onStart and first checks qualification and the amount range using
 * BillInfo. Only then does it call fetchPlanWithTimeout. That method hands queryInstalmentPlan to
 * a thread pool as a FutureTask and blocks run's thread for at most 3.5 or 6 seconds. Failures,
 * timeouts and null answers are turned into responses with distinct return codes, so onResult
 * always gets an object once the checks pass.
 */
package com.huawei.wallet.business.huaweicard.function.repay.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentService;
import com.huawei.wallet.business.huaweicard.function.repay.service.InstalmentServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.EnvironmentUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class InstalmentTrialTask implements Runnable {

    public static final String TAG = "InstalmentTrialTask";

    /**
     * Value that BillInfo.getIsAllowInstalment must equal for a bill to qualify, unless the
     * request's bank id matches the special literal.
     */
    public static final long QUALIFIED_FLAG = 1L;

    /**
     * Wait limit in milliseconds used when EnvironmentUtil reports a short-timeout environment.
     * LONG_TIMEOUT_MS applies otherwise.
     */
    public static final int SHORT_TIMEOUT_MS = 3500;
    public static final int LONG_TIMEOUT_MS = 6000;

    public WeakReference<Context> contextRef;

    /**
     * Only matters when the request's bank id matches the special literal. Then a true value skips
     * the amount range check.
     */
    public final boolean useCgbPlan;

    public TaskCall<HCardRepayInstalmentTrialResponse> taskCallback;

    public HCardRepayInstalmentTrialRequest trialRequest;

    public BillInfo billInfo;

    /**
     * Copied from the request in run and compared against the bill's minimum and the computed
     * maximum.
     */
    public long instalmentAmt;


    public InstalmentTrialTask(Context context, BillInfo billInfo,
            HCardRepayInstalmentTrialRequest trialRequest, boolean useCgbPlan,
            TaskCall<HCardRepayInstalmentTrialResponse> callback) {
        contextRef = new WeakReference<Context>(context);
        this.billInfo = billInfo;
        this.trialRequest = trialRequest;
        this.useCgbPlan = useCgbPlan;
        taskCallback = callback;
    }

    @Override
    public void run() {
        // onStart fires before any validation. The early returns below end the task after onStart
        // without ever calling onResult.
        if (taskCallback != null) {
            taskCallback.onStart();
        }

        HCardRepayInstalmentTrialResponse response;

        if (trialRequest == null) {
            LogHuaweiCard.error(TAG, "instalmentTrialRequest is null.", false);
            return;
        }

        // Bills are rejected when the bank id is not the special literal and the bill's allow flag
        // is anything other than 1. No callback result is sent in that case.
        if (!TextUtils.equals(trialRequest.getBankId(), "CGB")
                && billInfo.getIsAllowInstalment() != QUALIFIED_FLAG) {
            LogHuaweiCard.warn(TAG, "this bill does not have instalmentTrial qualification", false);
            return;
        }
        instalmentAmt = trialRequest.getInstalmentAmt();

        // The upper bound is the smaller of the bill's instalment cap and the amount still to pay.
        // For example, a cap of 5000 and 3000 to pay gives maxAmt 3000.
        long maxAmt = Math.min(billInfo.getMaxInstalmentAmt(), billInfo.getToPaidAmt());

        response = new HCardRepayInstalmentTrialResponse();
        // CGB requests with useCgbPlan set skip the amount range check
        if (!TextUtils.equals(trialRequest.getBankId(), "CGB")
                || !useCgbPlan) {
            // The range is inclusive at both ends. With a minimum of 100 and maxAmt 3000, an
            // amount of 2000 goes to the server, while 3500 gets return code 1 and no service
            // call.
            if (billInfo.getMinInstalmentAmt() <= instalmentAmt && instalmentAmt <= maxAmt) {
                response = fetchPlanWithTimeout(trialRequest);
            } else {
                LogHuaweiCard.error(TAG, "the amount isn't correct", false);
                response.setReturnCode(1);
            }
        } else {
            response = fetchPlanWithTimeout(trialRequest);
        }

        if (taskCallback != null) {
            taskCallback.onResult(response);
        }

    }

    /**
     * Runs the trial query on a pool thread and waits a bounded time for it. A response object
     * exists before the try so each catch can set its code on it. A null answer maps to -10041,
     * and an execution failure, interruption or timeout each map to -11.
     */
    public final HCardRepayInstalmentTrialResponse fetchPlanWithTimeout(
            HCardRepayInstalmentTrialRequest trialRequest) {
        FutureTask<HCardRepayInstalmentTrialResponse> futureTask =
                new FutureTask<>(() -> queryInstalmentPlan(trialRequest));
        // The FutureTask is submitted under the type id 10010 with the class tag. get below blocks
        // until the pool thread finishes or the limit passes.
        ThreadPoolFactory.submitByType(10010, TAG, "trailInstalment", futureTask);
        HCardRepayInstalmentTrialResponse response = new HCardRepayInstalmentTrialResponse();
        try {
            // The environment check picks the wait: 3500 ms in a short-timeout environment, 6000
            // ms otherwise.
            if (EnvironmentUtil.isShortTimeoutEnvironment()) {
                response = futureTask.get(SHORT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } else {
                response = futureTask.get(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            }
            if (response != null) {
                return response;
            }
            LogHuaweiCard.error(TAG, "the response is null", false);
            response = new HCardRepayInstalmentTrialResponse();
            response.setReturnCode(-10041);
            return response;
        } catch (ExecutionException e) {
            LogHuaweiCard.error(TAG, "catch ExecutionException while getting instalment plan...", false);
            response.setReturnCode(-11);
            return response;
        } catch (InterruptedException e) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while getting instalment plan...", false);
            response.setReturnCode(-11);
            return response;
        } catch (TimeoutException e) {
            LogHuaweiCard.error(TAG, "catch TimeoutException while getting instalment plan...", false);
            response.setReturnCode(-11);
            return response;
        }
    }

    /**
     * Executes on the pool thread. It builds the service from the Context the weak reference holds
     * at that moment and returns the service's answer unchanged, null included.
     */
    public final HCardRepayInstalmentTrialResponse queryInstalmentPlan(
            HCardRepayInstalmentTrialRequest trialRequest) throws Exception {
        InstalmentService service = new InstalmentServiceImpl(contextRef.get());
        LogHuaweiCard.info(TAG, "begin to get instalment plan...", false);
        HCardRepayInstalmentTrialResponse response = service.trialInstalment(trialRequest);
        LogHuaweiCard.info(TAG, "finished to get instalment plan", false);
        return response;
    }
}
