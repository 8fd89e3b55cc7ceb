package com.huawei.wallet.business.financialcommon.api.base.inter;

import android.os.Bundle;

import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

/**
 * View for entering a card number; it shows the number and restores its saved state.
 */
public interface IInputCardNumView extends IBaseView {
    /**
     * show card number
     *
     * @param cardNumber input card
     */
    void showCardNumber(String cardNumber);

    /**
     * restore view state
     *
     * @param savedInstanceState state
     */
    void restoreViewState(Bundle savedInstanceState);

    void showCheckCardErrorInfo(String info);

    /** The card passed the eligibility check; the bundle carries what the bind step needs. */
    void checkCardSuccess(Bundle bundle);
}
