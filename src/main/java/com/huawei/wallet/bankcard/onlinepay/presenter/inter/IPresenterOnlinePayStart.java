/*
 * Presenter contract for an online payment screen: start payment, follow-up checks, cancel,
 * bind-card navigation and result handling.
 */
package com.huawei.wallet.bankcard.onlinepay.presenter.inter;

import android.content.Intent;
import android.os.Bundle;

public interface IPresenterOnlinePayStart {
    int startPay(String payData, Bundle extras);

    void continueAfterSupport();

    void cancelPay();

    void openBindCardPage();

    void checkAvailableCard();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
