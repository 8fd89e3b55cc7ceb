/*
 * Declares presenter calls for collecting card details, validating them and opening the
 * instruction screen.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter;

import android.os.Bundle;

public interface IMcCardInfoPresenter {
    void cardInfoCollect();

    boolean dataValidCheck();

    void jumpToCardInstructionActivity(Bundle bundle);
}
