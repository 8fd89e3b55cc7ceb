/*
 * Callback contract for a limit query screen: the presenter reports a failure with return code and
 * message, a result with an error code and activity URL, or a success with the parsed response.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view;

import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface HCardLimitQuery {
    interface HCardLimitQueryView extends IBaseView {
        void onQueryError(String returnCode, String errorString);
        void onQueryResult(String errorCode, String activityUrl, HCardLimitQueryResponse response);
        void onQuerySuccess(HCardLimitQueryResponse response);
    }
}
