/*
 * Callback for loading a card list. onCardsLoaded delivers a code and the cards; onError delivers
 * an error code, such as one of the three constants.
 */
package com.huawei.wallet.ui.carddisplay;

import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public interface CardListInfoListener {
    public static final int ERROR_CODE_FIRST = -2;
    public static final int ERROR_CODE_SECOND = -3;
    public static final int ERROR_CODE_THIRD = -4;

    void onCardsLoaded(int i, List<UniCardInfo> list);

    void onError(int i);
}
