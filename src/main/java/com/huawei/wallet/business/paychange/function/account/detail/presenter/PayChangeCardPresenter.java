/*
 * Checks one card number for the add-card screen. checkCard records the number and starts a
 * default account login, and its callback either hands off to a lite add-card activity or falls
 * back to the local card lookup. checkCardStatus reads the stored number, so it must run after
 * checkCard has set it. It maps the card's status code to one view call. The presenter holds the
 * activity and the view for its whole lifetime.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardViewInterface;
import com.huawei.wallet.business.paychange.function.card.tool.PayChangeCardManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

public class PayChangeCardPresenter implements PayChangeCardPresenterInterface {
    public static final String TAG = "PayChangeCardPresenter";
    public final Activity activity;
    /**
     * Set by checkCard and read later by checkCardStatus from inside the login callback.
     */
    public String cardNo;
    public final PayChangeAddCardViewInterface view;

    public PayChangeCardPresenter(Activity activity, PayChangeAddCardViewInterface view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void checkCard(final String cardNo) {
        this.cardNo = cardNo;
        NFCAccountManager.loginHwAccountDefault(this.activity.getApplicationContext(), false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo info) {
                // The || short-circuits: jumpAddCardActivity runs only when canOpenCardLite
                // passes, and the local status check runs when either call returns false.
                if (!PayChangeLiteUtil.canOpenCardLite(cardNo, PayChangeCardPresenter.this.activity) || !PayChangeLiteUtil.jumpAddCardActivity(PayChangeCardPresenter.this.activity, cardNo, 0)) {
                    PayChangeCardPresenter.this.checkCardStatus();
                }
            }

            @Override
            public void onLoginError(int returnCode) {
                // Only return code 101 is handled; any other login error leaves the view
                // untouched.
                if (returnCode == 101) {
                    if (!PayChangeLiteUtil.canOpenCardLite(cardNo, PayChangeCardPresenter.this.activity) || !PayChangeLiteUtil.jumpAddCardActivity(PayChangeCardPresenter.this.activity, cardNo, returnCode)) {
                        PayChangeCardPresenter.this.view.showLoading();
                    }
                }
            }
        });
    }

    public final void checkCardStatus() {
        PayChangeCardManager payChangeCardManager = new PayChangeCardManager();
        BaseCardInfo info = payChangeCardManager.findCardByIssuer(payChangeCardManager.getPayChangeCards(), this.cardNo);
        // When there is no local record for this number, showLoading is called instead of any
        // status message.
        if (null == info) {
            this.view.showLoading();
            return;
        }
        int cardStatus = info.getCardStatus();
        LogPayChange.logWarn(TAG, "coinCardCheck card status is " + cardStatus, false);
        // Example: status 2 shows the added card, 3 the removing message, 93 or 94 the card info,
        // 95 to 98 the in-progress message, and 92 or 99 the locked message.
        if (cardStatus != 2) {
            if (cardStatus != 3) {
                switch (cardStatus) {
                    case 92:
                    case 99:
                        this.view.showError(this.activity.getResources().getString(R.string.paychange_add_pay_card_locked));
                        return;
                    case 93:
                    case 94:
                        this.view.showCardInfo(info);
                        return;
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                        this.view.showError(this.activity.getResources().getString(R.string.paychange_add_pay_card_ing));
                        return;
                    // Any other status produces no view call.
                    default:
                        return;
                }
            } else {
                this.view.showError(this.activity.getResources().getString(R.string.paychange_add_pay_card_removing));
            }
        } else {
            this.view.showAddedCardInfo(info);
        }
    }
}
