/*
 * Declares the presenter contract for card binding: database insert, provision APDU request and
 * bind start.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter;

import android.os.Bundle;

public interface IMcBindCardPresenter {
    boolean addCardToDB();

    void getProvisionApdu();

    void startBindCard(Bundle bundle);
}
