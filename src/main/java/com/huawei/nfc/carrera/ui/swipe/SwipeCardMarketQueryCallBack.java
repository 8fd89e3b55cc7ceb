/*
 * Callback that receives the card list from a market card query.
 */
package com.huawei.nfc.carrera.ui.swipe;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

public interface SwipeCardMarketQueryCallBack {
    void onResult(List<CardListItem> list);
}
