/*
 * Declares what the personal-details screen asks of its presenter: queuing account creation,
 * checking the id number and age, starting OCR, and opening result pages.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import android.content.Intent;

import java.util.Map;

public interface InputPersonPresenterInterface {
    void doCreateAccount(Intent paramIntent, Map<String, String> paramMap);

    void checkAccount(Intent paramIntent, String paramString);

    boolean isLegalAgeForOpenAccount(String paramString);

    void goToOCRActivity(Intent paramIntent, String paramString, int paramInt);

    void goToSuccessActivity();

    void goToWaitingActivity();

    void goToFailActivity(String paramString);
}
