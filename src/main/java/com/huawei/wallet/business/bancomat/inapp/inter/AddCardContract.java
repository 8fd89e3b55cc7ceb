/*
 * View and presenter contract for the add-card screen: the presenter checks whether a card can be
 * added and drives the view's loading indicator and license display.
 */
package com.huawei.wallet.business.bancomat.inapp.inter;

import android.app.Activity;

public interface AddCardContract {
    interface AddCardView extends InAppContract.InAppView {
        void showLicense(String encodeLicense, String supportLocale, String panLastFour);

        void showLoading(String loadingMsg);

        void hideLoading();
    }

    interface AddCardPresenter {
        void checkOpenCardCondition(Activity activity);
    }
}
