package com.huawei.wallet.business.financialoversea.zapper.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * stores and checks the zapper card of the last successful transaction
 *
 *
 */
public class LastTransCardUtil {

    public static final String LAST_TRANS_CARD_KEY = "last_trans_success_zapper_card";

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * judge whether the card if last transaction card
     *
     * @param card BaseCardInfo
     * @return true if card if last transaction card otherwise false
     */
    public static boolean isLastTransCard(BaseCardInfo card) {
        if (null == card) {
            return false;
        }

        // judge whether the card is zapper card
        if (!BankCardTypeUtil.isZapperCard(card)) {
            return false;
        }

        // At most one card id is stored. An empty default means no card matches until one is
        // saved.
        String saveCard = NFCPreferences.getInstance(getContext()).
                getString(LAST_TRANS_CARD_KEY, "");

        return card.getCardId().equals(saveCard);
    }

    /**
     * save the zapper card to local storage
     *
     * @param card BaseCardInfo
     * @return true if save successfully otherwise false
     */
    public static boolean saveLastTransCard(BaseCardInfo card) {
        if (null == card) {
            return false;
        }

        // judge whether the card is zapper card
        if (!BankCardTypeUtil.isZapperCard(card)) {
            return false;
        }

        // This overwrites any previously saved card, so only the most recent zapper card is
        // remembered.
        NFCPreferences.getInstance(BaseCommonContext.getContext()).
                putString(LAST_TRANS_CARD_KEY, card.getCardId());
        return true;
    }

}
