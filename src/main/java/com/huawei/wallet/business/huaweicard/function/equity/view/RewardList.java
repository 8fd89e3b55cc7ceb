/*
 * Groups the view callbacks for the reward list query. Besides success with the response and
 * failure with an error code, it carries loading and cleared notices that have no data.
 */
package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 权益列表的回调界面
 *
 */
public interface RewardList {
    /**
     * Nested in RewardList; an implementer must handle all four states, including the two
     * callbacks that take no argument.
     */
    interface RewardListQueryView extends IBaseView {
        /**
         * 返回成功的方法
         *
         * @param response 权益列表
         */
        void onRewardListLoaded(RewardListV2Response response);

        /**
         * 返回权益失败
         *
         * @param code 错误码
         */
        void onRewardListFailed(String code);

        /**
         * 权益列表加载中回调
         */
        void onRewardListLoading();

        /**
         * 权益列表清空回调
         */
        void onRewardListCleared();
    }
}
