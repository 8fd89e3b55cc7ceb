/*
 * Callbacks that a caller uses to drive the add-card view. It reports bind-card info, card-check
 * results, verification-code success, errors and dialogs to the view, and reads the card type back
 * from the view.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;

/**
 * Implementers must also provide every method inherited from the shared multi-view interface.
 */
public interface AddPayChangeCardInterface extends MultiBaseViewInterface {
    void dismissDialog();

    String getCardType();

    void onBindCardInfoLoaded(BindCardInfo bindCardInfo);

    void onCheckCardResult(CoinCheckCardResponse coinCheckCardResponse);

    void onGetCodeSuccess(GetCodeResponse getCodeResponse);

    void showCardVerifyInfo(String cardNumber, String phoneNumber, String message);

    void showErrorMessage(String code, String message);

    void showMessageDialog(String title, String message);

    void showProgress12();
}
