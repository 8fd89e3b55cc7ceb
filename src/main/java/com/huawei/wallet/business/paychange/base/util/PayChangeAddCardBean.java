/*
 * Carries the data for adding a card: the calling activity, alias, id, sign source and card
 * number. The card number is held only in the form returned by CommonAegisAESManager's encrypt
 * call. setCardNumber converts on the way in and getCardNumber runs the decrypt call on every
 * read, so no field holds the number as given.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class PayChangeAddCardBean {
    public Activity activity;
    public String cardAlias;
    public String cardId;
    public String encryptedCardNumber;
    /**
     * Stays UNKNOWN until setSignSource parses a string through SignSource.formString.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;

    public Activity getActivity() {
        return this.activity;
    }

    public String getCardAlias() {
        return this.cardAlias;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardNumber() {
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(this.encryptedCardNumber);
    }

    public CoinConstants.SignSource getSignSource() {
        return this.signSource;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String str) {
        this.encryptedCardNumber = CommonAegisAESManager.getInstance().encryptAegisPersistentString(str);
    }

    public void setSignSource(String str) {
        this.signSource = CoinConstants.SignSource.formString(str);
    }
}
