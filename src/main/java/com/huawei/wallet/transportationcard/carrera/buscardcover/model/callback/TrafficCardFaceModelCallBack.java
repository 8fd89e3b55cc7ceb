/*
 * Callback delivering cover data as a list of pairs, each a string key with its list of cover
 * items. TrafficCardFaceModel's loadLocalBindingRes and queryCardFaceRes use it.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import android.util.Pair;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;

import java.util.List;

public interface TrafficCardFaceModelCallBack {
    void loadLocalDbDataCallBack(List<Pair<String, List<TrafficCoverItem>>> list);
}
