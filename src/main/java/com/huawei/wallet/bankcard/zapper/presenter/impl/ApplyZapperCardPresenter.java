/*
 * Drives the card-enrolment screen. applyCard shows a progress message and sends the card details
 * through ZapperDataModel.applyCard. Its callback either opens the bind-success page with the
 * returned card reference and then closes the view, or shows the server's error suggestion and
 * code. Every view call goes through a private helper that does nothing when getView() returns
 * null, so results that arrive after the view has detached are dropped.
 */
package com.huawei.wallet.bankcard.zapper.presenter.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.model.ZapperDataModel;
import com.huawei.wallet.bankcard.zapper.model.http.response.ZapperCardRollResponse;
import com.huawei.wallet.bankcard.zapper.presenter.inter.IApplyZapperCardPresenter;
import com.huawei.wallet.bankcard.zapper.view.inter.IApplyZapperCardView;
import com.huawei.wallet.business.financialcommon.api.base.mvp.BasePresenter;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ApplyZapperCardPresenter extends BasePresenter<IApplyZapperCardView>
    implements IApplyZapperCardPresenter {

    @Override
    public void applyCard(String cardNumber, String expireDate, String cardholderName, String countryCode, String mobile) {
        showProgress(getAppContext().getString(R.string.nfc_waiting_for_active_card));
        ZapperDataModel.applyCard(cardNumber, expireDate, cardholderName, countryCode, mobile, new ZapperDataModel.CallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The cast assumes the model delivers a ZapperCardRollResponse for this request;
                // any other response type would throw ClassCastException here.
                onApplySuccess((ZapperCardRollResponse)response);
            }

            public void onApplySuccess(ZapperCardRollResponse response)
            {
                hideProgress();
                // Progress is hidden before navigating, the card reference from the response goes
                // to the success page, and the view is closed only after that.
                ApplyZapperCardPresenter.this.gotoBindCardSuccessPage(response.getCardRefId());
                closeView();
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                hideProgress();
                // The failure view gets the server's suggestion as its message and its original
                // code, not a local string.
                showApplyCardFailure(errorInfo.getSuggestion(),errorInfo.getOriginalCode());
            }
        });
    }

    private void showApplyCardFailure(String msg,String errorCode){
        IApplyZapperCardView targetView = getView();
        if (targetView != null) {
            targetView.showApplyCardFaileView(msg,errorCode);
        }
    }

    private void showProgress(String msg) {
        IApplyZapperCardView targetView = getView();
        if (targetView != null) {
            targetView.toShowProgress(msg);
        }
    }

    private void hideProgress() {
        IApplyZapperCardView targetView = getView();
        if (targetView != null) {
            targetView.toCancelProgress();
        }
    }

    private void gotoBindCardSuccessPage(String cardRefId) {
        IApplyZapperCardView targetView = getView();
        if (targetView != null) {
            targetView.gotoBindCardSuccessPage(cardRefId);
        }
    }

    private Context getAppContext()
    {
        return BaseCommonContext.getApplication();
    }

}
