/*
 * Groups view callbacks for a silent step and its cancel step; each reports success or failure
 * with a HuaweiCardBaseResponse in both cases.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface SilentCustomer {
    interface ApplyStep2Silent extends IBaseView {
        void onSilentSuccess(HuaweiCardBaseResponse response);
        void onSilentFailed(HuaweiCardBaseResponse response);
    }
    interface ApplyStep2Cancel extends IBaseView {
        void onCancelSuccess(HuaweiCardBaseResponse response);
        void onCancelFailed(HuaweiCardBaseResponse response);
    }
}
