/*
 * Groups the view callbacks for querying the member reward list: success delivers the parsed
 * response, and failure delivers only a reason string.
 */
package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardListQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 查询华为会员权益列表视图。
 */
public interface HwMemberRewardList {
    /**
     * Nested inside HwMemberRewardList, so callers reference it through the outer interface name.
     */
    interface HwMemberRewardListQueryView extends IBaseView {
        /**
         * 权益列表查询成功。
         *
         * @param response 查询成功响应
         */
        void onRewardListQuerySuccess(HwRewardListQueryResponse response);

        /**
         * 权益列表查询失败。
         *
         * @param msg 失败原因
         */
        void onRewardListQueryFailed(String msg);
    }
}
