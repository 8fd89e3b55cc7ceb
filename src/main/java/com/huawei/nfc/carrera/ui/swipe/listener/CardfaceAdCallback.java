/*
 * Callback that delivers loaded native ads grouped by string key along with the requested key, or
 * reports failure.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

public interface CardfaceAdCallback {

    void onAdsLoaded(Map<String, List<INativeAd>> adsMap, String key);

    void onFailed();
}
