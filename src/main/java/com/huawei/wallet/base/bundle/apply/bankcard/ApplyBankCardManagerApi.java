/*
 * Paywiser bank-card features. ApplyBankCardManagerProviderRegister binds this interface in
 * ApiManager to either DummyApplyBankCardManager or an implementation loaded by reflection.
 */
package com.huawei.wallet.base.bundle.apply.bankcard;

import android.app.Activity;
import android.content.Context;

/**
 * 和Paywiser相关的api
 */

public interface ApplyBankCardManagerApi {

    void applyPaywiserCard(Activity activity);

    void qureyPaywiserCardStatus(Context context);

    boolean isSupportPaywiser(Context context);

    void openBindCardFailActivity(Context context);

    void init();

    String getOpenId(Context context);

    String deletePaywiserDatabase(Context context);

    String getHceTokenId(Context context);

    void createPaywiserVatualCard(Activity activity);
}
