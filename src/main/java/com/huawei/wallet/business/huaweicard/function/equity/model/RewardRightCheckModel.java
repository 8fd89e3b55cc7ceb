/*
 * Checks a reward right on a background thread. checkRewardRight submits a RewardRightCheckTask to
 * ThreadPoolFactory, and the task calls InstalmentPayService.queryRewardRight and hands the
 * outcome to the callback. The task keeps the context only through a WeakReference, so the queued
 * task does not by itself keep that context reachable. A null request is replaced with one built
 * from four nulls, and a null response with a RewardRightCheckResponse carrying return code -99.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardRightCheckRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardRightCheckResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.InstalmentPayService;
import com.huawei.wallet.business.huaweicard.function.equity.service.InstalmentPayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;

public class RewardRightCheckModel {
    public static final String TAG = "RewardRightCheckModel";

    /**
     * Private constructor, so Singleton.INSTANCE, reached through getInstance, is the only
     * instance.
     */
    private RewardRightCheckModel() {
    }

    public static RewardRightCheckModel getInstance() {
        return RewardRightCheckModel.Singleton.INSTANCE;
    }

    /**
     * Returns immediately; the result arrives later through cb from the thread that runs the task.
     */
    public void checkRewardRight(Context context, RewardRightCheckRequest request, ResultCall<RewardRightCheckResponse> cb) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "rewardRightCheck", new RewardRightCheckTask(context, request, cb));
    }

    /**
     * Unlike the other holders in this package, this one has no getInstance of its own; the outer
     * getInstance reads the field directly.
     */
    public static class Singleton {
        public static final RewardRightCheckModel INSTANCE = new RewardRightCheckModel();
    }

    public static class RewardRightCheckTask implements Runnable {
        /**
         * Only this field is weak; request and callback are held strongly until the task ends.
         */
        public WeakReference<Context> contextRef;
        public RewardRightCheckRequest request;
        public ResultCall<RewardRightCheckResponse> callback;

        public RewardRightCheckTask(Context context, RewardRightCheckRequest request, ResultCall<RewardRightCheckResponse> cb) {
            this.contextRef = new WeakReference(context);
            this.request = request;
            this.callback = cb;
        }

        @Override
        public void run() {
            // contextRef.get() returns null if the context has already been collected, and that
            // null is passed to InstalmentPayServiceImpl unchanged.
            InstalmentPayService instalmentPayService = new InstalmentPayServiceImpl(this.contextRef.get());
            // A missing request is replaced rather than rejected, so queryRewardRight always
            // receives a request object.
            if (this.request == null) {
                this.request = new RewardRightCheckRequest(null, null, null, null);
            }

            CardServerBaseResponse response = instalmentPayService.queryRewardRight(this.request);
            // Sets -99 through setReturnCode rather than the field, giving the same marker the
            // other models in this package use.
            if (response == null) {
                response = new RewardRightCheckResponse();
                response.setReturnCode(-99);
            }

            // With no callback the check still runs, but its result is discarded.
            if (this.callback != null) {
                ((ResultCall) this.callback).onResult(response);
            }

        }
    }
}
