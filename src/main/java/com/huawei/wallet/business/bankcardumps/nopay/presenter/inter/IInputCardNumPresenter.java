/*
 * Presenter contract that binds to an activity and receives the entered card number.
 */
package com.huawei.wallet.business.bankcardumps.nopay.presenter.inter;

import android.app.Activity;

public interface IInputCardNumPresenter {
    void bindView(Activity activity);

    void submitCardNumber(String cardNumber);
}
