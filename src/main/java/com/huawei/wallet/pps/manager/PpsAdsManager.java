/*
 * Turns a list of card icon beans into native ads keyed by their PPS ids. The distinct non-empty
 * ids are collected and sent in one NativeAdLoader request. The calling thread then blocks until
 * the listener reports success or failure or five seconds pass. The whole call is therefore
 * synchronous and holds the caller's thread for up to five seconds.
 */
package com.huawei.wallet.pps.manager;

import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.CardIconBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PpsAdsManager {
    public static final String tag = "PpsAdsManager";

    /**
     * A null or empty list, or beans that carry no PPS id, return an empty map without contacting
     * the ad service.
     */
    public static Map<String, List<INativeAd>> getPpsAds(List<CardIconBean> filterList) {
        Map ppsAds = new HashMap();
        if (ListUtils.isEmpty(filterList)) {
            return ppsAds;
        }
        // A set, so an id shared by several beans is requested only once.
        Set<String> ppsIdSet = new HashSet();
        for (CardIconBean cardIconBean : filterList) {
            if (!(cardIconBean == null || TextUtils.isEmpty(cardIconBean.getPpsId()))) {
                ppsIdSet.add(cardIconBean.getPpsId());
            }
        }
        if (!ppsIdSet.isEmpty()) {
            ppsAds.putAll(loadAdsByIds(ppsIdSet));
        }
        return ppsAds;
    }

    public static Map<String, List<INativeAd>> loadAdsByIds(Set<String> set) {
        final CountDownLatch latch = new CountDownLatch(1);
        // A concurrent map because the listener may write to it from another thread while this
        // thread reads it after the wait. The same map is returned, so ads that arrive after a
        // timeout are still added to it.
        final Map ppsAds = new ConcurrentHashMap();
        NativeAdLoader mNativeAdLoader = new NativeAdLoader(BaseCommonContext.getContext(), set.toArray(new String[0]));
        mNativeAdLoader.setListener(new NativeAdListener() {
            public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
                LogC.info(PpsAdsManager.getTag(), "getPpsAds: onAdsLoaded");
                ppsAds.putAll(ads);
                // Success and failure both count the latch down, so either outcome ends the wait
                // early.
                latch.countDown();
            }

            public void onAdFailed(int errorCode) {
                LogC.warn(PpsAdsManager.getTag(), "getPpsAds: onAdFailed");
                latch.countDown();
            }
        });
        mNativeAdLoader.loadAds(4, false);

        try {
            // On a timeout or an interrupt, the method still returns whatever has been stored so
            // far, which may be an empty map.
            if (!latch.await(5, TimeUnit.SECONDS)) {
                LogC.warn(tag, "getPpsAds: loadAds timeout(2s)!");
            }
        } catch (InterruptedException e) {
            LogC.warn(tag, "getPpsAds: loadAds failed");
            LogC.warn(tag, "getPpsAds: loadAds timeout(2s)!");
        }
        LogC.info(tag, "getPpsAds: ppsIdSet.size=" + set.size() + ", ppsAds.size=" + ppsAds.size());
        return ppsAds;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * The ads for the icon cards among the given beans (see getPpsAds).
     */
    public static Map<String, List<INativeAd>> loadNativeAds(List<?> beans) {
        // A null list and any entries that are not CardIconBean are dropped, so mixed lists are
        // accepted.
        List<CardIconBean> iconBeans = new java.util.ArrayList<>();
        if (beans != null) {
            for (Object bean : beans) {
                if (bean instanceof CardIconBean) {
                    iconBeans.add((CardIconBean) bean);
                }
            }
        }
        return getPpsAds(iconBeans);
    }
}
