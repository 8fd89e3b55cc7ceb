package com.huawei.nfc.logic;

import com.huawei.nfc.logic.callback.CardInfoCallback;

/**
 * Card queries of the NFC card screens.
 */
public interface CardManager {
    int RESULT_SUCCESS = 0;

    int RESULT_UNKNOWN = -4;

    void queryCardInfo(String cardId, CardInfoCallback callback);
}
