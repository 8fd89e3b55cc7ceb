package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.DynamicRewardUrlQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 查询动态跳转地址的回调界面
 *
 */
public interface RewardUrlQuery {
    interface RewardUrlQueryView extends IBaseView {
        /**
         * 动态 url 查询成功
         *
         * @param response 动态 url 信息
         */
        void onUrlQuerySuccess(DynamicRewardUrlQueryResponse response);

        /**
         * 动态 url 查询失败
         *
         * @param msg 失败原因
         */
        void onUrlQueryFailed(String msg);
    }
}
