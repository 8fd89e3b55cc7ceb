package com.huawei.pay.ui.helper;

import android.app.Activity;

import com.huawei.pay.logic.store.BankCardRepository;
import com.huawei.pay.model.BankCard;

import java.util.List;

/**
 * The pay screens' window set-up under the name some screens import.
 */
public class ActivityUtil extends com.huawei.pay.ui.util.ActivityUtil {
    public static void initActivity(Activity activity, boolean overCaller) {
        setupWindow(activity, overCaller);
    }

    /** Whether the payer has a card whose binding waits for verification. */
    public static boolean hasUnverifiedCard(String userId) {
        List<BankCard> cards = BankCardRepository.INSTANCE.getUncompletedCards(userId, -1);
        return cards != null && !cards.isEmpty();
    }
}
