package com.huawei.pay.ui.pay;

import android.app.Activity;

import com.huawei.pay.logic.store.BankCardRepository;
import com.huawei.pay.model.BankCard;

import java.util.List;

/**
 * Finds the payer's card that still waits for verification (the first card whose binding is not
 * completed) and hands it to the callback; nothing happens when there is none.
 */
public class CardPayer {
    /** Hears the card to verify. */
    public interface Callback {
        void onCardToVerify(BankCard card);
    }

    private final Activity activity;

    public CardPayer(Activity activity) {
        this.activity = activity;
    }

    public void startVerify(String userId, Callback callback) {
        List<BankCard> cards = BankCardRepository.INSTANCE.getUncompletedCards(userId, -1);
        if (cards != null && !cards.isEmpty() && !activity.isFinishing()) {
            callback.onCardToVerify(cards.get(0));
        }
    }
}
