/*
 * Presenter for Zapper card enrolment. applyCard shows a waiting message, sends the card data
 * through ZapperDataModel.applyZapperCard, and reacts in the callback. On failure it dismisses
 * loading and shows the error message and detail. On success it dismisses loading, reports the
 * card reference to the view, saves the marketing data for the award log and closes the view. Each
 * view call goes through a private helper that does nothing once getView() returns null; the
 * helpers' names do not match the view methods they call, so go by the call.
 */
package com.huawei.wallet.business.financialoversea.zapper.presenter.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadTask;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialcommon.api.base.mvp.BasePresenter;
import com.huawei.wallet.business.financialoversea.zapper.model.ZapperDataModel;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperCardRollResponse;
import com.huawei.wallet.business.financialoversea.zapper.presenter.inter.IApplyZapperCardPresenter;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.IApplyZapperCardView;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ApplyZapperCardPresenter extends BasePresenter<IApplyZapperCardView> implements IApplyZapperCardPresenter {
    @Override
    public void applyCard(String cardNumber, String expiryDate, String securityCode, String type, String deviceId) {
        // The text is resolved from the app-wide context rather than the view, and the helper
        // shows it through view.showErrorMessage.
        showLoading(getContext().getString(R.string.nfc_waiting_for_active_card));
        ZapperDataModel.applyZapperCard(cardNumber, expiryDate, securityCode, type, deviceId, new ZapperDataModel.CallBack<ZapperCardRollResponse>() {
            @Override
            public void onFail(ErrorInfo errorInfo) {
                ApplyZapperCardPresenter.this.hideProgress();
                ApplyZapperCardPresenter.this.showErrorInfo(errorInfo.getErrorMessage(), errorInfo.getErrorDetail());
            }

            @Override
            public void onSuccess(ZapperCardRollResponse respone) {
                ApplyZapperCardPresenter.this.hideProgress();
                // Despite the helper's name this is the success path: showError forwards the
                // cardRefId to view.showBindCardSuccess.
                ApplyZapperCardPresenter.this.showError(respone.getCardRefId());
                // Passes the same cardRefId alongside the marketing fields that convertResponse
                // has moved into a CardServerBaseResponse.
                LogUploadTask.saveResponseAwardsInfo("zapper apply card", ApplyZapperCardPresenter.this.convertResponse(respone), respone.getCardRefId());
                ApplyZapperCardPresenter.this.closeView();
            }
        });
    }

    /**
     * Does nothing when no view is attached, so a callback that arrives after detach changes
     * nothing on screen.
     */
    private void hideProgress() {
        IApplyZapperCardView view = getView();
        if (view != null) {
            view.dismissLoading();
        }
    }

    // Copies the marketing fields of the card roll response into a card server response for the award log upload.
    private CardServerBaseResponse convertResponse(ZapperCardRollResponse cardResponse) {
        // Null input yields null rather than an empty response.
        if (cardResponse == null) {
            return null;
        }
        CardServerBaseResponse response = new CardStatusQueryResponse();
        // The return code is always set to 0 here, whatever the card roll response held; only the
        // marketing fields are carried over.
        response.setReturnCode(0);
        response.openCardLotteryResult = cardResponse.getOpenCardLotteryResult();
        response.triggerOpencardID = cardResponse.getTriggerOpencardID();
        response.promotionId = cardResponse.getPromotionId();
        response.uploadObsPath = cardResponse.getUploadObsPath();
        response.uploadConfigPath = cardResponse.getUploadConfigPath();
        response.materialName = cardResponse.getMaterialName();
        response.responseType = cardResponse.getResponseType();
        response.hwCoinInfo = cardResponse.getHuaweiCoinInfo();
        return response;
    }

    private Context getContext() {
        return BaseCommonContext.getContext();
    }

    private void showError(String cardNumber) {
        IApplyZapperCardView view = getView();
        if (view != null) {
            view.showBindCardSuccess(cardNumber);
        }
    }

    private void showErrorInfo(String message, String detail) {
        IApplyZapperCardView view = getView();
        if (view != null) {
            view.showApplyResult(message, detail);
        }
    }

    private void showLoading(String loadMsg) {
        IApplyZapperCardView view = getView();
        if (view != null) {
            view.showErrorMessage(loadMsg);
        }
    }
}
