package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * The outer interface is only a namespace and does not extend IBaseView. Views implement the
 * nested ApplyScheduleActivation.
 */
public interface ScheduleActivationView {
    interface ApplyScheduleActivation extends IBaseView{
        /**
         * on apply failed.
         * @param message: message
         */
        void onApplyFailed(String message);
        /**
         * on apply succeed.
         * @param baseResponse: base response
         */
        void onApplySuccess(HuaweiCardBaseResponse baseResponse);
    }
}
