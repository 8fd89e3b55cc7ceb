/*
 * Callback contract for a limit change screen: the presenter reports a failure as a message
 * string, or a success with the server's reply.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view;

import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface HCardLimitSet {
    interface HCardLimitSetView extends IBaseView {
        void onSetError(String errorString);
        void onSetSuccess(HCardLimitSetResponse hCardLimitSetResponse);
    }
}
