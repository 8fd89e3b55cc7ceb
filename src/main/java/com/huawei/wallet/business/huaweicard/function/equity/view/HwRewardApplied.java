/*
 * Groups the callbacks for querying rewards that were already applied for: success hands over the
 * response, and failure hands over only a reason string.
 */
package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardAppliedResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 已申领权益视图。
 */
public interface HwRewardApplied {
    /**
     * Nested inside HwRewardApplied, so it is referenced through the qualified outer name.
     */
    interface HwRewardAppliedView extends IBaseView {
        /**
         * 查询成功回调。
         *
         * @param response 回调响应
         */
        void onApplySuccess(HwRewardAppliedResponse response);

        /**
         * 查询失败回调。
         *
         * @param msg 失败原因
         */
        void onApplyFailed(String msg);
    }
}
