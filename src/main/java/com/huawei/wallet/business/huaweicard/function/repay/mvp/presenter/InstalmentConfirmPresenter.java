/*
 * Sends an instalment confirmation through the model and routes the response to the view by its
 * return code. confirmInstalment passes the extra string and int to the model unchanged, and the
 * callback ignores results that arrive after detachment.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.InstalmentConfirmModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentConfirmView;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class InstalmentConfirmPresenter extends BasePresenter<InstalmentConfirmView> {
    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter
    public void onAttached() {
    }

    public void confirmInstalment(HCardRepayInstalmentConfirmRequest hCardRepayInstalmentConfirmRequest, String str, int i) {
        InstalmentConfirmModel.getInstance().confirmInstalment(getContext(), hCardRepayInstalmentConfirmRequest, str, i,
                hCardRepayInstalmentConfirmResponse -> handleConfirmResult(hCardRepayInstalmentConfirmResponse));
    }

    public final void handleConfirmResult(HCardRepayInstalmentConfirmResponse hCardRepayInstalmentConfirmResponse) {
        // Only detachment is tested before the view is used.
        if (isDetached()) {
            return;
        }
        // Return code 0 calls onInstalmentConfirmUpdated; any other code calls
        // onInstalmentConfirmed.
        if (hCardRepayInstalmentConfirmResponse.getReturnCode() == 0) {
            getView().onInstalmentConfirmUpdated(hCardRepayInstalmentConfirmResponse);
        } else {
            getView().onInstalmentConfirmed(hCardRepayInstalmentConfirmResponse);
        }
    }
}
