/*
 * Prefetches native ads for the fixed "Home-Grid" slot and stores them in a GridPpsAdCache instead
 * of handing them to a caller. The constructor creates the cache and loads its saved state with
 * initFromFile2. loadAd filters the ids through a new PpsCommonFilterManager, builds a
 * NativeAdLoader and requests adCount ads. On success, restoreCache wraps each ad in an AdItem,
 * merges the lists into adItemCache by ad id and passes the whole map to the GridPpsAdCache. On
 * error code 700, the stored cache is cleared through the static clearCache2. release frees the
 * manager from the latest loadAd.
 */
package com.huawei.wallet.usercenter.ad.gridpps;

import android.content.Context;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.passcommon.business.pps.util.GridPpsAdCache;
import com.huawei.wallet.ui.ad.hiadsdk.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridPpsAdLoader {
    public static final String HOME_GRID_SLOT = "Home-Grid";
    public static final String TAG = "GridPpsAdLoader";
    public Context context;
    public GridPpsAdCache mGridPpsAdCache;
    /**
     * Keyed by ad id and kept across loads. A new result replaces the list for its id, while ids
     * missing from a later result keep their earlier lists.
     */
    public HashMap<String, List<AdItem>> adItemCache = new HashMap<>();
    public PpsCommonFilterManager filterManager;

    public GridPpsAdLoader(Context context) {
        this.context = context;
        this.mGridPpsAdCache = new GridPpsAdCache();
        this.mGridPpsAdCache.initFromFile2();
    }

    public void loadAd(ArrayList<AdId> adIds, final int adCount) {
        // A fresh manager is created on each call and replaces the previous one, so release frees
        // only the latest.
        this.filterManager = new PpsCommonFilterManager(this.context, HOME_GRID_SLOT);
        final List<String> filterAdIds = this.filterManager.filterAdIds(adIds);
        if (ListUtils.isEmpty(filterAdIds)) {
            LogC.errorWithFlagRaw(TAG, "loadAd lastAdIdArray is null, return", false);
            return;
        }
        final NativeAdLoader nativeAdLoader = new NativeAdLoader(this.context.getApplicationContext(), this.filterManager.listToStringArray(filterAdIds));
        final String ppsIds = this.filterManager.ppsidListToStr(filterAdIds);
        PersonalizedAdSetting personalizedAdSetting = new PersonalizedAdSetting();
        personalizedAdSetting.applyAdSettings(this.context, nativeAdLoader, "Home-Grid: " + ppsIds);
        final IPpsCommonFilterCallback filterCallback = new IPpsCommonFilterCallback() {
            @Override
            public void onLoadFailed(int errorCode) {
                String message = "GridPpsAd loadAd failed: adId is " + ppsIds + ", errorCode:" + errorCode;
                LogC.info(GridPpsAdLoader.TAG, message);
                // Events reuse GridPpsAd.reportEvent, so they are recorded under the same
                // analytics event id as the grid ad events.
                GridPpsAd.reportEvent(message);
                // Only error 700 clears the stored cache; other errors are only logged and
                // reported.
                if (errorCode == 700) {
                    GridPpsAdCache.clearCache2();
                }
            }

            @Override
            public void onLoadSucceeded(Map<String, List<INativeAd>> map) {
                if (map != null && !map.isEmpty()) {
                    String message = "GridPpsAd loadAd success: adId is " + ppsIds;
                    LogC.info(GridPpsAdLoader.TAG, message);
                    GridPpsAd.reportEvent(message);
                    GridPpsAdLoader.this.restoreCache(filterAdIds, map);
                    return;
                }
                String message = "GridPpsAd loadAd success: adId is " + ppsIds + ", but adMap is empty";
                LogC.info(GridPpsAdLoader.TAG, message);
                GridPpsAd.reportEvent(message);
            }
        };
        String beginMessage = "GridPpsAd loadAd begin: adId is " + ppsIds;
        LogC.info(TAG, beginMessage);
        GridPpsAd.reportEvent(beginMessage);
        this.filterManager.loadAd(nativeAdLoader, adCount, false, filterCallback);
    }

    public void release() {
        PpsCommonFilterManager manager = this.filterManager;
        if (manager != null) {
            manager.releaseData();
        }
    }

    public void restoreCache(List<String> list, Map<String, List<INativeAd>> map) {
        // The id list is only checked for emptiness; which ads get cached depends only on the
        // map's keys.
        if (ListUtils.isEmpty(list)) {
            LogC.e(TAG, "loadComplete adIdLst == null");
        } else if (map != null) {
            LogC.info(TAG, "GridPpsAdLoader loadComplete ads.size=" + map.size());
            for (Map.Entry<String, List<INativeAd>> entry : map.entrySet()) {
                String key = entry.getKey();
                LogC.info(TAG, "GridPpsAdLoader loadComplete currentPPSid= " + key);
                List<INativeAd> value = entry.getValue();
                // Ids with null or empty lists are skipped, so they keep any earlier cached list.
                if (value != null && !value.isEmpty()) {
                    ArrayList<AdItem> adItems = new ArrayList<>();
                    for (INativeAd nativeAd : value) {
                        AdItem adItem = new AdItem();
                        // Every cached ad is tagged with ad type 1 and wraps its INativeAd as
                        // received.
                        adItem.setAdType(1);
                        adItem.setNativeAd(nativeAd);
                        adItems.add(adItem);
                    }
                    this.adItemCache.put(key, adItems);
                }
            }
            // The full accumulated map, not only this load's ads, is handed to the cache.
            this.mGridPpsAdCache.restoreCache(this.adItemCache);
            LogC.info(TAG, "GridPpsAd restoreCache complete");
        }
    }
}
