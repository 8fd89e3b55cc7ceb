package com.huawei.nfc.ui.opencard;

import android.content.Context;

import com.huawei.nfc.logic.model.CardInfo;
import com.huawei.nfc.util.HwNfcLog;

/**
 * Opens the NFC cards of the card instruction screen. Opening writes the card into the secure
 * element, which this build cannot reach: a card that starts opening is marked as interrupted
 * (status 4), the state continueOpenCard resumes from, and stays there.
 */
public class CardOpenHelper {
    private static volatile CardOpenHelper instance;

    private CardOpenHelper() {
    }

    public static CardOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CardOpenHelper.class) {
                if (instance == null) {
                    instance = new CardOpenHelper();
                }
            }
        }
        return instance;
    }

    /** Starts opening a card that is not opened yet (status -1 or 2). */
    public void openCard(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        HwNfcLog.info("HwNFC", "openCard. cardId=" + cardInfo.cardId, false);
        cardInfo.status = 4;
        continueOpenCard(cardInfo);
    }

    /** Resumes an interrupted opening (status 4). */
    public void continueOpenCard(CardInfo cardInfo) {
        if (cardInfo == null || cardInfo.status != 4) {
            return;
        }
        HwNfcLog.info("HwNFC", "continueOpenCard. secure element not available, cardId=" + cardInfo.cardId, false);
    }
}
