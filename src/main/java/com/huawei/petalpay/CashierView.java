/*
 * Callbacks a presenter uses to drive the cashier screen: showing results, errors, loading,
 * payment and promotion pickers, and starting payment. The current page index is stored and read
 * by the view.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.view.IBasePayView;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.withholdconfirm.resp.WithholdConfirmResponse;
import com.huawei.petalpay.iap.entity.SelectPayment;
import com.huawei.petalpay.iap.result.InnerPayResult;

public interface CashierView extends IBasePayView {

    int getCurrentPage();

    void onNoPayTypeBack();

    void onPayResult(InnerPayResult innerPayResult, QueryOrderResponse queryOrderResponse);

    /**
     * The default does nothing, so implementers override it only when they need the raw order
     * query result.
     */
    default void onQueryOrder(QueryOrderResponse queryOrderResponse) {
    }

    void onRetry();

    void onWithholdConfirmed(WithholdConfirmResponse withholdConfirmResponse);

    /**
     * Paired with getCurrentPage; the implementation keeps the value that getCurrentPage returns.
     */
    void setCurrentPage(int page);

    void showBondCardExceedMaxCount();

    void showErrorMsg(ErrorMessage errorMessage);

    void showHwLoading();

    void showSelectPayList(String custPayType);

    void showSelectPromotions(PaymentType paymentType, String custPayType);

    void showToast(String message);

    void showWithholdError(String code, String message);

    void startPayment(String first, String second, SelectPayment selectPayment, String third);
}
