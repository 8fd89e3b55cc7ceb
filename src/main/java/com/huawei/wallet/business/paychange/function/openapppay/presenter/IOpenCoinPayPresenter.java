/*
 * Declares the presenter calls that create a coin open pay order and then confirm it.
 */
package com.huawei.wallet.business.paychange.function.openapppay.presenter;

import android.os.Bundle;

public interface IOpenCoinPayPresenter {
    void createCoinPay(Bundle args);

    void confirmCoinPay(String transactionId, String clientPassKey, String clientPassValue, String payType, String bindId);
}
