package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 激活状态查询 interface.
 */
public interface ActiveStatusQuery {
    /**
     * 激活状态查询 view.
     */
    interface ActiveStatusQueryView extends IBaseView {
        /**
         * 用户查询成功.
         *
         * @param response 用户查询结果
         */
        void onUserQuerySuccess(HCardUserQueryResponse response);

        /**
         * Credit 卡激活状态查询成功.
         *
         * @param response 激活卡查询
         */
        void onActiveStatusQueried(HCardActiveStatusQueryResponse response);

        /**
         * 激活后，Credit 卡状态更新.
         *
         * @param response 激活卡查询
         */
        void onActiveStatusUpdated(HCardActiveStatusQueryResponse response);
    }
}
