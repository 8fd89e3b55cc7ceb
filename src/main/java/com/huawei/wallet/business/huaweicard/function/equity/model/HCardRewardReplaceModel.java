/*
 * Queues a reward-replacement check as an HCardRewardReplaceTask on ThreadPoolFactory with type
 * 10010. queryRewardReplace itself returns nothing; the task carries the context, card parameter
 * and ResultCall, and the answer reaches the caller only through that callback. getInstance
 * returns the shared instance from the Singleton holder.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.task.HCardRewardReplaceTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 逻辑数据层
 *
 *
 */
public class HCardRewardReplaceModel extends BaseHuaweiCardServiceModel {

    public static final String logTag = HCardRewardReplaceModel.class.getSimpleName();

    public static class Singleton {
        public static final HCardRewardReplaceModel INSTANCE = new HCardRewardReplaceModel();

        public static HCardRewardReplaceModel getInstance() {
            return INSTANCE;
        }
    }

    public static HCardRewardReplaceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 查询权益是否需要替换
     *
     * @param context  上下文
     * @param cmsParam 卡面参数
     * @param callback 回调,返回结果
     */
    public void queryRewardReplace(Context context, String cmsParam, ResultCall<RewardPackageReplaceQueryResponse> callback) {
        // All inputs go into the task before it is queued, and this model keeps no state of its
        // own for the task to read.
        HCardRewardReplaceTask hCardRewardReplaceTask = new HCardRewardReplaceTask(context, cmsParam, callback);
        ThreadPoolFactory.executeByType(10010, logTag, "queryRewardReplace", hCardRewardReplaceTask);
    }

}
