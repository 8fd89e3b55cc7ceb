/*
 * Declares the view callbacks for querying bound third-party services: one receives the query
 * result and the other receives an error message.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.view;

import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.BoundThirdPartyQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface ThirdServicesBindView extends IBaseView {
    void onThirdServiceError(String str);

    void showBoundThirdPartyResult(BoundThirdPartyQueryResponse boundThirdPartyQueryResponse);
}
