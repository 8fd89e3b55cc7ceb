/*
 * Declares two callbacks that pass a repayment instalment list response to a screen; both take the
 * same type, one named for the first load and one for an update.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentListResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface InstalmentRecordView extends IBaseView {
    void onInstalmentRecordLoaded(RepayInstalmentListResponse repayInstalmentListResponse);

    void onInstalmentRecordUpdated(RepayInstalmentListResponse repayInstalmentListResponse);
}
