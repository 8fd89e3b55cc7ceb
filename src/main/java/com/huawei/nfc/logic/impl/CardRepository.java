package com.huawei.nfc.logic.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.nfc.logic.CardManager;
import com.huawei.nfc.logic.callback.CardInfoCallback;
import com.huawei.nfc.logic.model.CardInfo;

/**
 * The shared card repository with the card queries and the card type logos.
 */
public class CardRepository extends com.huawei.nfc.logic.card.CardRepository implements CardManager {
    private static volatile CardRepository instance;

    private CardRepository(Context context) {
        super(context);
    }

    public static CardRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (CardRepository.class) {
                if (instance == null) {
                    instance = new CardRepository(context);
                }
            }
        }
        return instance;
    }

    /** The logo named logoKey among the logos of the card type; null when there is none. */
    public Bitmap loadLogo(String cardType, String logoKey) {
        return decodePicture(cardType, logoKey);
    }

    @Override
    public void queryCardInfo(String cardId, CardInfoCallback callback) {
        if (callback == null) {
            return;
        }
        CardInfo cardInfo = getCardInfo(cardId);
        callback.onCardInfoQueried(cardInfo == null ? RESULT_UNKNOWN : RESULT_SUCCESS, cardInfo);
    }
}
