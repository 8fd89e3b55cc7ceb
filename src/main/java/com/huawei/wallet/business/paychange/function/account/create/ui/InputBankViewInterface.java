/*
 * Contract for the bank-card input screen. The view keeps the card type and transaction number for
 * a caller to read and set, shows bank lists or a not-supported message and error tips, and
 * toggles the no-network and progress views.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;

public interface InputBankViewInterface extends BaseActivityViewInterface {
    Activity getActivity();

    String getCardType();

    String getTrxNo();

    void noSupportBankList(String message);

    void setCardType(String cardType);

    void setErrorTipForBankNum(String errorTip);

    void setTrxNo(String trxNo);

    void showBankList(BankListResponse bankListResponse);

    void showCreditOrNotLayout(String cardType);

    void showNoNetView(boolean show);

    void showQueryProgress(boolean show);
}
