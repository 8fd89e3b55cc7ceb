package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 申请第二步 interface.
 */
public interface ApplyStep2 {
    /**
     * 申请第二步 view.
     */
    interface ApplyStep2View extends IBaseView {
        /**
         * apply成功.
         *
         * @param response 申请结果
         */
        void onApplyStep2Success(HCardApplyStep2Response response);

        /**
         * apply失败.
         *
         * @param errorcode    错误码
         * @param errorMessage 错误信息
         */
        void onApplyStep2Error(String errorcode, String errorMessage);
    }
}
