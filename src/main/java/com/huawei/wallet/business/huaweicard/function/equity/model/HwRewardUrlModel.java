package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.DynamicRewardUrlQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.DynamicRewardUrlQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardListServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 获取动态圈存权益二级页url
 *
 *
 */
public class HwRewardUrlModel extends BaseHuaweiCardServiceModel {
    public static final String logTag = HwRewardUrlModel.class.getSimpleName();

    /**
     * Read by HwRewardUrlQueryTask when it is created. It stays 0 until setRewardId is called, and
     * changes made after queuing are not picked up by tasks already queued.
     */
    public long rewardId;

    public static HwRewardUrlModel getInstance() {
        return Singleton.getInstance();
    }

    public long getRewardId() {
        return rewardId;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * 查询圈存权益url
     *
     * @param context  上下文
     * @param cardParam 卡面参数
     * @param callback 结果回调
     */
    public void queryRewardUrl(Context context, String cardParam, ResultCall<DynamicRewardUrlQueryResponse> callback) {
        // cardParam and the current reward id of the singleton are captured here.
        HwRewardUrlQueryTask task = new HwRewardUrlQueryTask(context, cardParam, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "hwRewardUrlQuery", task);
    }

    public static class Singleton {
        public static final HwRewardUrlModel INSTANCE = new HwRewardUrlModel();
        public static HwRewardUrlModel getInstance() {
            return INSTANCE;
        }
    }

    public static class HwRewardUrlQueryTask implements Runnable {
        public Context context;
        public String cardParam;
        public ResultCall<DynamicRewardUrlQueryResponse> callback;
        public long rewardId = HwRewardUrlModel.getInstance().getRewardId();

        public HwRewardUrlQueryTask(Context context, String cardParam, ResultCall<DynamicRewardUrlQueryResponse> callback) {
            this.context = context;
            this.cardParam = cardParam;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Taken from this task's field, captured from the singleton when the task was created.
            long rewardId = this.rewardId;
            DynamicRewardUrlQueryRequest request = new DynamicRewardUrlQueryRequest(cardParam);
            request.setRewardId(rewardId);

            RewardListServiceImpl rewardListService = new RewardListServiceImpl(context);
            CardServerBaseResponse response = rewardListService.queryDynamicUrl(request);
            // A null reply becomes -99 so the callback always gets an object.
            if (response == null) {
                response = new DynamicRewardUrlQueryResponse();
                response.returnCode = -99;
            }

            // A null callback drops the result. The raw cast passes the base-typed response
            // through.
            if (callback != null) {
                ((ResultCall) callback).onResult(response);
            }
        }
    }
}
