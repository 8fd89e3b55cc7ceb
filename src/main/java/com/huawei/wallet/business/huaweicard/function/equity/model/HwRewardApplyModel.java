/*
 * Applies for a reward in the background, with the reward id kept on the singleton instead of
 * being passed to applyReward. applyReward builds an HwRewardApplyTask, whose constructor copies
 * the id, so setRewardId must come before the call. When run on ThreadPoolFactory type 10010, the
 * task parses the id to a long and sends an HwRewardApplyRequest through
 * RewardListServiceImpl.applyHwReward. It then reports the reply to the callback.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardListServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 华为圈存，权益列表-浮层权益申请数据层
 *
 */
public class HwRewardApplyModel extends BaseHuaweiCardServiceModel {
    public static final String logTag = HwRewardApplyModel.class.getSimpleName();

    /**
     * Shared state read by HwRewardApplyTask when it is created. Set it before applyReward.
     */
    public String rewardId;

    public static HwRewardApplyModel getInstance() {
        return HwRewardApplyModel.Singleton.getInstance();
    }

    public static class Singleton {
        public static final HwRewardApplyModel INSTANCE = new HwRewardApplyModel();

        public static HwRewardApplyModel getInstance() {
            return INSTANCE;
        }
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * cardParam and the singleton's current reward id are captured now, when the task is created.
     */
    public void applyReward(Context context, String cardParam, ResultCall<HwRewardApplyResponse> callback) {
        HwRewardApplyTask task = new HwRewardApplyTask(context, cardParam, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "hwRewardApply", task);
    }

    public static class HwRewardApplyTask implements Runnable {
        public final static String logTag = HwRewardApplyTask.class.getSimpleName();

        public Context context;
        public String cardParam;
        public ResultCall<HwRewardApplyResponse> callback;
        /**
         * The id is final, so run uses exactly the id copied at construction even if the
         * singleton's value changes later.
         */
        private final String rewardId;

        public HwRewardApplyTask(Context context, String cardParam, ResultCall<HwRewardApplyResponse> callback) {
            this.rewardId = HwRewardApplyModel.getInstance().getRewardId();
            this.context = context;
            this.cardParam = cardParam;
            this.callback = callback;
        }

        @Override
        public void run() {
            HwRewardApplyRequest mRequest = new HwRewardApplyRequest(cardParam);
            // Starts at 0 and stays 0 when parsing fails. For example, "123" sends 123, while
            // "abc" logs a warning and sends 0. A null id also makes Long.parseLong throw
            // NumberFormatException, so an id never set sends 0 too.
            long mRewardId = 0;
            String rewardId = this.rewardId;
            try {
                mRewardId = Long.parseLong(rewardId);
            } catch (NumberFormatException e) {
                LogHuaweiCard.warn(logTag, "rewardId NumberFormatException", false);
            }
            mRequest.setRewardId(mRewardId);

            RewardListServiceImpl rewardListService = new RewardListServiceImpl(context);
            CardServerBaseResponse response = rewardListService.applyHwReward(mRequest);
            // A null reply becomes an HwRewardApplyResponse with returnCode -99, so the callback
            // always gets an object.
            if (response == null) {
                response = new HwRewardApplyResponse();
                response.returnCode = -99;
            }

            // With a null callback the result is dropped; the raw cast lets the base-typed
            // response go to a callback typed for HwRewardApplyResponse.
            if (callback != null) {
                ((ResultCall) callback).onResult(response);
            }
        }
    }
}
