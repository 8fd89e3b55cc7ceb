package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardAccountBindResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * AccountBind
 */
public interface AccountBind {
    /**
     * View.
     */
    interface AccountBindView extends IBaseView {
        /**
         * 绑定成功
         */
        void accountBindSuccess(HCardAccountBindResponse response);

        /**
         * 绑定失败
         */
        void accountBindFail(HCardAccountBindResponse response);
    }
}
