/*
 * Builds the ad-slot lists for the main and life banners and keeps one tag string per banner in
 * static fields. Each getter splits a fixed literal on '|' and wraps each piece in an AdId with
 * the value 1. The tags stay null until the matching setter runs.
 */
package com.huawei.wallet.customview.servicecard.homebanner;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerUtil {
    public static final String LOG_TAG = "HomeBannerUtil";
    /**
     * Static, so one value is shared across the process; the last setMainBannerTag call wins, and
     * likewise setLifeBannerTag for lifeBannerTag.
     */
    public static String mainBannerTag;
    public static String lifeBannerTag;

    public static List<AdId> getMainBannerAdIds() {
        List<AdId> adIdList = new ArrayList<>();
        String[] adIDs = "j2mwzxbay8".split("\\|");
        LogC.infoWithFlag(LOG_TAG, "getMainBannerAdid adIDs : " + adIDs.length, false);
        for (String adid : adIDs) {
            adIdList.add(new AdId(adid, 1));
        }
        return adIdList;
    }

    public static String getMainBannerTag() {
        return mainBannerTag;
    }

    public static List<AdId> getLifeBannerAdIds() {
        List<AdId> adIdList = new ArrayList<>();
        String[] adIDs = "l359bfau6f".split("\\|");
        LogC.infoWithFlag(LOG_TAG, "getLifeBannerAdid adIDs : " + adIDs.length, false);
        for (String adid : adIDs) {
            adIdList.add(new AdId(adid, 1));
        }
        return adIdList;
    }

    public static String getLifeBannerTag() {
        return lifeBannerTag;
    }

    public static void setMainBannerTag(String str) {
        mainBannerTag = str;
    }

    public static void setLifeBannerTag(String str) {
        lifeBannerTag = str;
    }
}
