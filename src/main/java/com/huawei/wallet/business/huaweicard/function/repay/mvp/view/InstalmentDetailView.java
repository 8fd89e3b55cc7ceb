/*
 * Declares two callbacks that pass a repayment instalment detail response to a screen; both take
 * the same type, one named for the first load and one for an update.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentDetailResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface InstalmentDetailView extends IBaseView {
    void onInstalmentDetailLoaded(RepayInstalmentDetailResponse repayInstalmentDetailResponse);

    void onInstalmentDetailUpdated(RepayInstalmentDetailResponse repayInstalmentDetailResponse);
}
