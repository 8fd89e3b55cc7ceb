package com.huawei.nfc.carrera.ui.swipe.othercard;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

/**
 * Receives the filtered other cards; an empty list means none were found.
 */
public interface SwipeCardOtherQueryCallBack {
    /**
     * Callback triggered to reveal the cards loaded.
     *
     * @param cards cards loaded
     */
    void onCardsLoaded(List<CardListItem> cards);
}
