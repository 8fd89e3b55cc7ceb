/*
 * Declares two callbacks that pass an instalment-confirm response to a screen; both take the same
 * type, one named for confirmation and one for an update.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface InstalmentConfirmView extends IBaseView {
    void onInstalmentConfirmUpdated(HCardRepayInstalmentConfirmResponse response);

    void onInstalmentConfirmed(HCardRepayInstalmentConfirmResponse response);
}
