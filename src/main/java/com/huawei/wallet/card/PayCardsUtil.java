package com.huawei.wallet.card;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.List;

/**
 * Whether the user holds cards to pay with (cards in the TA). The last known answer is kept in
 * the NFC preferences so the swipe entry can read it without a query.
 */
public final class PayCardsUtil {
    private static final String KEY_HAS_PAY_CARDS = "has_pay_cards";

    private PayCardsUtil() {
    }

    public static boolean queryHasPayCards() {
        List<TACardInfo> cards = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardList();
        return cards != null && !cards.isEmpty();
    }

    public static boolean hasPayCards() {
        return NFCPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(KEY_HAS_PAY_CARDS, false);
    }

    public static void setHasPayCards(boolean hasPayCards) {
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(KEY_HAS_PAY_CARDS, hasPayCards);
    }

    public static void queryPayCardsAndRefreshStatus() {
        setHasPayCards(queryHasPayCards());
    }
}
