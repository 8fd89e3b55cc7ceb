/*
 * Declares the two upgrade steps: requesting an SMS code, then submitting the upgrade with it.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.presenter;

import android.content.Intent;

public interface IPayChangeUpgradePresenter {
    void requestSmsCode(Intent intent, String mobileNo, String bankId);

    void submitUpgrade(Intent intent, String otpValue, String codeId);
}
