/*
 * Callback receiving the loaded card faces as pairs of a string key and that key's list of cover
 * items.
 */
package com.huawei.wallet.cardart.model.callback;

import android.util.Pair;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;

import java.util.List;

public interface TrafficCardFaceModelCallBack {
    void onCardFacesLoaded(List<Pair<String, List<TrafficCoverItem>>> list);
}
