/*
 * Checks whether a card may be added: checkCard shows a waiting message, asks BancomatDataModel to
 * check the PAN and expiry date, and passes the response to the input view's success or failure
 * method.
 */
package com.huawei.wallet.business.bancomat.presenter.impl;

import com.huawei.nfc.R;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.http.response.CheckCardEligibilityResponse;
import com.huawei.wallet.business.bancomat.presenter.inter.BancomatCheckCardPresenter;
import com.huawei.wallet.business.bancomat.view.inter.BancomatCardInfoInputView;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class BancomatCheckCardPresenterImpl implements BancomatCheckCardPresenter {
    public BancomatCardInfoInputView cardInfoView;

    public BancomatCheckCardPresenterImpl(BancomatCardInfoInputView cardInfoView) {
        this.cardInfoView = cardInfoView;
    }

    @Override
    public void checkCard(String pan, String expiryDate) {
        cardInfoView.showProgress(
                BaseCommonContext.getAppContext().getString(R.string.nfc_waiting_for_active_card));

        BancomatDataModel dataModel =
                new BancomatDataModel(BaseCommonContext.getAppContext());
        // A new data model is created per check; the callback forwards the response unchanged, so
        // the view is responsible for hiding the progress it was shown.
        dataModel.checkCardEligibility(pan, expiryDate, new BancomatDataModel.CardEligibilityCallback() {
            @Override
            public void onEligibilitySuccess(CheckCardEligibilityResponse response) {
                cardInfoView.onCheckSuccess(response);
            }

            @Override
            public void onEligibilityFailure(CheckCardEligibilityResponse checkCardEligibilityResponse) {
                cardInfoView.onCheckFailed(checkCardEligibilityResponse);
            }
        });
    }
}
