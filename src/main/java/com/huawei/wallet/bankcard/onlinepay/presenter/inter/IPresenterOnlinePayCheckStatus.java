package com.huawei.wallet.bankcard.onlinepay.presenter.inter;

import android.content.Intent;
import android.os.Bundle;

/**
 * Presenter steps of the account pre-check before a UnionPay online payment: is the service
 * supported, are cards available, then start the pay.
 */
public interface IPresenterOnlinePayCheckStatus {
    void checkServiceSupport();

    void checkAvailableCards();

    void startPay(String payData, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
