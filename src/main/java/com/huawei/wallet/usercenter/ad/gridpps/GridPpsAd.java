/*
 * Loads native ads for a grid slot and passes at most one usable ad to a GridPpsCallback. loadAd
 * filters the ad ids through a new PpsCommonFilterManager, builds a NativeAdLoader for the
 * remaining ids and starts the load. The success callback picks one id's ad list and sends it
 * through dispatchAds into handleAdList, which checks the first ad's images, expiry, validity and
 * creative type before notifyCallback. Each rejection and load outcome is logged and sent through
 * reportEvent, and the callback is never told about failures. release frees the manager created by
 * the latest loadAd.
 */
package com.huawei.wallet.usercenter.ad.gridpps;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GridPpsAd {
    public static final int CREATIVE_TYPE_110 = 110;
    public static final int CREATIVE_TYPE_10 = 10;
    public static final int CREATIVE_TYPE_107 = 107;
    public static final String TAG = "GridPpsAd";
    public PpsCommonFilterManager filterManager;

    /**
     * Only the first image is checked: the ad is usable when the image list is non-empty and its
     * first entry has a non-empty URL.
     */
    public static boolean isAdValid(INativeAd nativeAd) {
        List imageInfos = nativeAd.getImageInfos();
        if (ListUtils.isEmpty(imageInfos)) {
            String message = "GridPpsAd loadAd success, but imgs is null : time is " + System.currentTimeMillis();
            LogC.info(TAG, message);
            reportEvent(message);
            return false;
        } else if (!TextUtils.isEmpty(((ImageInfo) imageInfos.get(0)).getUrl())) {
            return true;
        } else {
            String message = "GridPpsAd loadAd success, time is " + System.currentTimeMillis();
            LogC.info("GridPpsAd", message);
            reportEvent(message);
            return false;
        }
    }

    public static void reportEvent(String message) {
        // Every event goes to the same analytics event id, with the message under the key logMsg.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("logMsg", message);
        WalletHiAnalytics.onEvent(0, "grid_pps_report_eventid", params);
    }

    public final void handleAdList(List<INativeAd> list, GridPpsCallback callback) {
        if (list == null || list.isEmpty()) {
            String message = "GridPpsAd loadAd success, but nativeAdList is empty: time is " + System.currentTimeMillis();
            LogC.info("GridPpsAd", message);
            reportEvent(message);
            return;
        }
        // Only the first ad of the list is considered; any later ads are ignored.
        INativeAd nativeAd = list.get(0);
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            String message = "GridPpsAd loadAd success, but nativeAd or nativeAd.getImageInfos() is empty : time is " + System.currentTimeMillis();
            LogC.info("GridPpsAd", message);
            reportEvent(message);
        } else if (nativeAd.isExpired() || !nativeAd.isValid()) {
            String message = "GridPpsAd loadAd success, but nativeAd isExpired or isNotValid : time is " + System.currentTimeMillis();
            LogC.info("GridPpsAd", message);
            reportEvent(message);
        } else if (isAdValid(nativeAd)) {
            int creativeType = nativeAd.getCreativeType();
            LogC.info("GridPpsAd", "GridPpsAd creativeType is " + creativeType);
            // Only creative types 110, 10 and 107 are passed on; any other value is logged and
            // dropped.
            if (creativeType != 110 && creativeType != 10 && creativeType != 107) {
                LogC.info("GridPpsAd", "GridPpsAd creativeType is illegal, and contentView is null");
            } else {
                notifyCallback(nativeAd, callback);
            }
        }
    }

    public final void notifyCallback(INativeAd nativeAd, GridPpsCallback callback) {
        if (callback != null) {
            callback.onAdLoaded(nativeAd);
        } else {
            LogC.info("GridPpsAd", "GridPpsAd callback is null");
        }
    }

    public void loadAd(Activity activity, ArrayList<AdId> adIds, final GridPpsCallback callback, String adSlot) {
        if (activity == null) {
            LogC.e("GridPpsAd", "GridPpsAd activity is null");
            return;
        }
        // A new manager replaces any earlier one on every call, so release affects only the latest
        // load.
        this.filterManager = new PpsCommonFilterManager(activity, adSlot);
        final List<String> filterAdIds = this.filterManager.filterAdIds(adIds);
        if (ListUtils.isEmpty(filterAdIds)) {
            LogC.errorWithFlagRaw("GridPpsAd", "loadAd lastAdIdArray is null, return", false);
            return;
        }
        final NativeAdLoader nativeAdLoader = new NativeAdLoader(activity.getApplicationContext(), this.filterManager.listToStringArray(filterAdIds));
        final String ppsIds = this.filterManager.ppsidListToStr(filterAdIds);
        PersonalizedAdSetting personalizedAdSetting = new PersonalizedAdSetting();
        // The label passed to applyAdSettings is the slot name, a colon and a space, then ppsIds.
        personalizedAdSetting.applyAdSettings(activity, nativeAdLoader, adSlot + ": " + ppsIds);
        nativeAdLoader.enableDirectReturnVideoAd(true);
        IPpsCommonFilterCallback filterCallback = new IPpsCommonFilterCallback() {
            @Override
            public void onLoadFailed(int errorCode) {
                String message = "GridPpsAd loadAd failed: adId is " + ppsIds + ", time is " + System.currentTimeMillis() + ", errorCode:" + errorCode;
                LogC.info("GridPpsAd", message);
                GridPpsAd.reportEvent(message);
            }

            @Override
            public void onLoadSucceeded(Map<String, List<INativeAd>> map) {
                if (map == null || map.isEmpty()) {
                    String message = "GridPpsAd loadAd success, but adMap is empty: time is " + System.currentTimeMillis();
                    LogC.info("GridPpsAd", message);
                    GridPpsAd.reportEvent(message);
                    return;
                }
                String message = "GridPpsAd loadAd success: adId is " + ppsIds + ", time is " + System.currentTimeMillis();
                LogC.info("GridPpsAd", message);
                GridPpsAd.reportEvent(message);
                // Use the first filtered id that has ads, otherwise the default id.
                Iterator<String> it = filterAdIds.iterator();
                // With filtered ids [a, b] and a map holding only b, currentPpsId becomes b. If no
                // id matches, the fallback id is used; map.get may then return null, which
                // handleAdList reports as an empty list.
                String currentPpsId = "u0zt5dynjs";
                while (it.hasNext()) {
                    String candidate = it.next();
                    if (!TextUtils.isEmpty(candidate) && map.containsKey(candidate)) {
                        currentPpsId = candidate;
                        break;
                    }
                }
                LogC.infoWithFlag("GridPpsAd", "loadAd currentPpsId = " + currentPpsId, false);
                // dispatchAds is static and takes this instance explicitly, which is how the
                // anonymous callback reaches handleAdList.
                GridPpsAd.dispatchAds(GridPpsAd.this, map.get(currentPpsId), callback);
            }
        };
        boolean isTablet = UiUtil.isPad(activity);
        String beginMessage = "GridPpsAd loadAd begin: time is " + System.currentTimeMillis() + ", isTablet:" + isTablet;
        LogC.info("GridPpsAd", beginMessage);
        reportEvent(beginMessage);
        // Requests 5 ads on tablets and 4 otherwise.
        this.filterManager.loadAd(nativeAdLoader, isTablet ? 5 : 4, false, filterCallback);
    }

    public void release() {
        PpsCommonFilterManager manager = this.filterManager;
        if (manager != null) {
            manager.releaseData();
        }
    }

    public static void dispatchAds(GridPpsAd gridPpsAd, List list, GridPpsCallback callback) {
        gridPpsAd.handleAdList(list, callback);
    }
}
