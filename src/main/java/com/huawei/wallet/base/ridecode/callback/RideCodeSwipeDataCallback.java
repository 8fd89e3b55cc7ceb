/*
 * Callback that receives the card list items produced by a ride code swipe data query.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

public interface RideCodeSwipeDataCallback {
    void queryRideCodeSwipeDataCallback(List<CardListItem> itemList);
}
