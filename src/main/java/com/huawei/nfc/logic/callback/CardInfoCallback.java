package com.huawei.nfc.logic.callback;

import com.huawei.nfc.logic.model.CardInfo;

/**
 * Answer of CardManager.queryCardInfo: resultCode 0 with the card, or a negative code (-1 connect
 * fail, -2 NFC disabled, -3 not authorized, -4 unknown, -5 channel busy) with null.
 */
public interface CardInfoCallback {
    void onCardInfoQueried(int resultCode, CardInfo cardInfo);
}
