/*
 * Groups the callbacks for applying for a reward: the result arrives as a response object, while
 * an error arrives only as a message string.
 */
package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 申领权益视图。
 */
public interface HwRewardApply {
    /**
     * Nested inside HwRewardApply, so it is referenced through the qualified outer name.
     */
    interface HwRewardApplyView extends IBaseView {
        /**
         * 权益申领结果回调。
         *
         * @param response 申领结果响应
         */
        void onApplyResult(HwRewardApplyResponse response);

        /**
         * 权益申领失败回调。
         *
         * @param msg 错误信息
         */
        void onApplyError(String msg);
    }
}
