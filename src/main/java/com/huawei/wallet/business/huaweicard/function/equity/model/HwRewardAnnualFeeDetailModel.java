package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardAnnualFeeDetailRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardAnnualFeeDetailResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardListServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 华为圈存权益 年费详情 查询 子类
 *
 *
 */
public class HwRewardAnnualFeeDetailModel extends BaseHuaweiCardServiceModel {
    public static final String logTag = HwRewardAnnualFeeDetailModel.class.getSimpleName();
    /**
     * Shared state on the singleton. Set it via setRequest before queryAnnualFeeDetail. The task
     * takes it when it is created, so a later setRequest does not change what is sent.
     */
    public RewardAnnualFeeDetailRequest request;

    public static class Singleton {
        public static final HwRewardAnnualFeeDetailModel INSTANCE = new HwRewardAnnualFeeDetailModel();

        public static HwRewardAnnualFeeDetailModel getInstance() {
            return INSTANCE;
        }
    }

    public static HwRewardAnnualFeeDetailModel getInstance() {
        return Singleton.getInstance();
    }

    public RewardAnnualFeeDetailRequest getRequest() {
        return request;
    }

    public void setRequest(RewardAnnualFeeDetailRequest request) {
        this.request = request;
    }

    /**
     * 查询年费详情数据
     *
     * @param context  上下文
     * @param callback 查询结果回调
     */
    public void queryAnnualFeeDetail(Context context, ResultCall<RewardAnnualFeeDetailResponse> callback) {
        // The task takes the current request when it is created; see the note on request.
        HwRewardAnnualFeeDetailTask task = new HwRewardAnnualFeeDetailTask(context, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "hwRewardAnnualFeeDetailQuery", task);
    }

    public static class HwRewardAnnualFeeDetailTask implements Runnable {
        public Context context;
        public ResultCall<RewardAnnualFeeDetailResponse> callback;
        public RewardAnnualFeeDetailRequest request;

        public HwRewardAnnualFeeDetailTask(Context context, ResultCall<RewardAnnualFeeDetailResponse> callback) {
            this.context = context;
            this.callback = callback;
            this.request = HwRewardAnnualFeeDetailModel.getInstance().getRequest();
        }

        @Override
        public void run() {
            // Taken from the singleton when the task was created, so it may be null if setRequest
            // was never called.
            RewardAnnualFeeDetailRequest request = this.request;
            RewardListServiceImpl rewardListService = new RewardListServiceImpl(context);
            CardServerBaseResponse response = rewardListService.queryAnnualFeeDetail(request);
            // Replaces a null reply with -99 so the callback never receives null.
            if (response == null) {
                response = new RewardAnnualFeeDetailResponse();
                response.returnCode = -99;
            }

            // A null callback silently drops the result. The raw cast is needed because response
            // is typed as the base class.
            if (callback != null) {
                ((ResultCall) callback).onResult(response);
            }
        }
    }
}
