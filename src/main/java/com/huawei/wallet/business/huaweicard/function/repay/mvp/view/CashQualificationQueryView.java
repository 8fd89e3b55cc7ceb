/*
 * Declares two callbacks that pass a cash-instalment qualification response to a screen; both take
 * the same type, one named for the first load and one for a later update.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.function.repay.response.CashInstallmentQualificationResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CashQualificationQueryView extends IBaseView {
    void onQualificationLoaded(CashInstallmentQualificationResponse app2LoadedRsp);

    void onQualificationUpdated(CashInstallmentQualificationResponse app2LoadedRsp);
}
