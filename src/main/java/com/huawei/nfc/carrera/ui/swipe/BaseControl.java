/*
 * Queries for the current and selected card index, the current card and the card count, plus a
 * toggle for swiping.
 */
package com.huawei.nfc.carrera.ui.swipe;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

public interface BaseControl {
    int getCurrentIndex();

    CardListItem getCurrentCardItem();

    int getCardCount();

    void setSwipeEnabled(boolean value);

    boolean isCardEnabled();

    int getSelectedIndex();
}
