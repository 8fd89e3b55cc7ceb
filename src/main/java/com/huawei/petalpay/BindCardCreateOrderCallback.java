/*
 * Handles the create-order response that follows binding a card. On success it hands the order to
 * the presenter. For bind types 1 and 4 it then looks up the newly bound card by card number among
 * the cached payment types, selects it and stores its temp token. Other types, missing card data
 * or no match fall back to continuing payment or showing the pay list. On failure it shows an
 * error dialog with the response's code and display message.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;

public final class BindCardCreateOrderCallback implements ResponseCallback {
    public final int bindCardType;
    public final PetalBankCard card;
    public final CheckoutPresenter presenter;

    public BindCardCreateOrderCallback(CheckoutPresenter presenter, int bindCardType, PetalBankCard card) {
        this.presenter = presenter;
        this.bindCardType = bindCardType;
        this.card = card;
    }

    @Override
    public void onSuccess(Object responseResult) {
        CreateOrderResponse result = (CreateOrderResponse) responseResult;
        PetalPayLogger.logWithTag("InnerInvokePresenter", "createOrderAndPay onSuccess", false);

        // Done for every bind type before any branching, so even the paths that only continue
        // payment have processed the new order.
        presenter.processOrderInfo(result);

        // 仅绑卡类型1和4需要匹配新绑定的卡，其余直接继续支付
        if (bindCardType != 1 && bindCardType != 4) {
            presenter.continuePay();
            return;
        }
        String cardNo = card.getCardNo();
        String tempToken = card.getTempToken();
        // Both values must be non-empty. If either is missing, the failure is logged and reported
        // with which one was empty, e.g. "cardNo is empty: false, tempToken is empty: true", and
        // payment continues with no card selected.
        if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(tempToken)) {
            PaymentType matchPaymentType = ContractNavigator.findCardByCardNo(presenter.cacheKey, cardNo);
            // No cached payment type matches the card number, so the top view is left unfinished,
            // progress is cancelled and the pay list is shown with null.
            if (matchPaymentType == null) {
                LogUtil3.logErrorWithThrowable("InnerInvokePresenter",
                        "handleBindCardSuccess but matchPaymentType is null", null, false);
                presenter.setTopViewFinish(false);
                presenter.baseView.cancelProgress();
                presenter.baseView.showSelectPayList(null);
            } else {
                presenter.selectPayment = presenter.toSelectPayment(matchPaymentType);
                InnerParamsUtil.setTempToken(presenter.cacheKey, tempToken);
                presenter.processAfterBindCard(matchPaymentType, card);
            }
        } else {
            String message = "cardNo is empty: " + TextUtils.isEmpty(cardNo) + ", tempToken is empty: "
                    + TextUtils.isEmpty(tempToken);
            LogUtil3.logError("InnerInvokePresenter", message, false);
            ReportUtil2.reportEventWithParams("PetalPay_User_startBindCard", "failed", message, null);
            presenter.continuePay();
        }
    }

    @Override
    public void onFailed(ErrorMessage ErrorMessage) {
        PetalPayLogger.logWithTag("InnerInvokePresenter", "createOrderAndPay onFailed", false);

        presenter.showErrorMsgDialog(ErrorMessage.getErrorCode(), ErrorMessage.obtainDisplayMsg());
    }
}
