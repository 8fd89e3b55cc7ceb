/*
 * Looks up an applied reward for one reward id. applyReward wraps the context, id and callback
 * into an HwRewardAppliedTask and queues it on ThreadPoolFactory with type 10010. When run, the
 * task builds an HwRewardAppliedRequest from the id and calls RewardListServiceImpl.queryApplied.
 * It then passes the reply, or a new response with returnCode -99 if none came back, to the
 * callback.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardAppliedRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardAppliedResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardListServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 已加入的权益
 *
 */
public class HwRewardAppliedModel extends BaseHuaweiCardServiceModel {
    public static final String logTag = HwRewardAppliedModel.class.getSimpleName();

    public static HwRewardAppliedModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 查询已加入的权益
     *
     * @param context  上下文
     * @param rewardId 权益id
     * @param callback 查询结果的回调
     */
    public void applyReward(Context context,String rewardId, ResultCall<HwRewardAppliedResponse> callback) {
        // Here the reward id travels with each call, unlike HwRewardApplyModel, which reads it
        // from state shared on its singleton.
        HwRewardAppliedTask task = new HwRewardAppliedTask(context, rewardId, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "hwRewardApply", task);
    }

    public static class Singleton {
        public static final HwRewardAppliedModel INSTANCE = new HwRewardAppliedModel();
        public static HwRewardAppliedModel getInstance() {
            return INSTANCE;
        }
    }

    public static class HwRewardAppliedTask implements Runnable{
        public Context context;
        public String rewardId;
        public ResultCall<HwRewardAppliedResponse> callback;

        public HwRewardAppliedTask(Context context,String rewardId ,ResultCall<HwRewardAppliedResponse> callback) {
            this.context = context;
            this.rewardId = rewardId;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The id string goes into the request as given, with no parsing or checks in this
            // task.
            HwRewardAppliedRequest mRequest = new HwRewardAppliedRequest(rewardId);
            RewardListServiceImpl rewardListService = new RewardListServiceImpl(context);
            CardServerBaseResponse response = rewardListService.queryApplied(mRequest);
            // A null service reply becomes an HwRewardAppliedResponse with returnCode -99, so a
            // non-null callback always receives an object.
            if (response == null) {
                response = new HwRewardAppliedResponse();
                response.returnCode = -99;
            }

            // With a null callback the result is dropped; the raw ResultCall cast lets the
            // base-typed CardServerBaseResponse be passed to a callback typed for
            // HwRewardAppliedResponse.
            if (callback != null) {
                ((ResultCall) callback).onResult(response);
            }
        }
    }
}
