/*
 * Chooses which ad placement ids a wallet page should request, using a marketing config list kept
 * as JSON in WalletBigDataPreferences and refreshed in the background. Reads go through
 * getPPSIdList, which returns the stored string at once and schedules queryPpsMarketingConfig to
 * fetch and store a new list when the 24-hour success window or the 1-hour retry window has
 * passed. Page-level callers turn that string into AdId lists by location. getAdIdFromSp narrows
 * further by location, main service, card type and scene type, against a parsed copy held in a
 * static field. The getAdditionalContent methods read that same static copy without loading it, so
 * they only find data after getAdIdFromSp has loaded it, while the homeGrid10 id chosen in
 * buildAdIdList is remembered so getPpsDataFromCache can pick its cached native ad.
 */
package com.huawei.wallet.passcommon.business.pps.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.pps.bean.PPSMarketingConfigBean;
import com.huawei.wallet.passcommon.business.pps.response.QueryPPSMarketingConfigResponse;
import com.huawei.wallet.passcommon.business.pps.server.PPSMarketingConfigServer;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.ui.ad.hiadsdk.AdItem;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ads filter tool class
 *
 */
public class PpsAdsFilterUtil {
    public static final String TAG = "PpsAdsFilterUtil";

    public static final String HOME_BANNER_PAGE = "homeBanner1"; // 首页卡片轮播位id


    public static final String LIFE_BANNER_PAGE = "lifeBanner1"; // 生活轮播位id


    public static final String HOME_GRID_10_PAGE = "homeGrid10"; // 首页宫格1id


    public static final String HOME_GRID_20_PAGE = "homeGrid20"; // 首页宫格2id

    public static final String LIFE_GRID_9_PAGE = "lifeGrid9";

    public static final String WHITELIST = "whitelist"; // 白名单


    /**
     * Parsed config shared by getAdIdFromSp and the getAdditionalContent methods; stays null until
     * getAdIdFromSp loads it, and may be reassigned to an empty or null list when the stored
     * string yields nothing.
     */
    public static List<PPSMarketingConfigBean> ppsMarketingConfigBeans;

    /**
     * Time of the last non-empty parse into ppsMarketingConfigBeans; getAdIdFromSp re-reads the
     * store once more than 3000 ms have passed since it.
     */
    public static volatile long lastConfigLoadTime = 0;

    /**
     * Set by buildAdIdList to the first id built for homeGrid10 and read by getPpsDataFromCache to
     * choose a cache key; null until a non-empty homeGrid10 list has been built.
     */
    public static String homeGridTenAdid; // 首页宫格1id

    public static final String WORKS_PACKAGE_NAME = "com.huawei.works";

    public static final long ONE_DAY_MILLIS = (24 * 60 * 60 * 1000); // 24小时

    public static final String KEY_PPS_ID_LIST = "sp_key_pps_id_list";

    /**
     * Start of the current 24-hour window: written when a 24-hour attempt is scheduled and again
     * when a query succeeds.
     */
    public static final String KEY_PPS_ID_FIRST_TIME = "sp_key_pps_id_first_time"; // 首次

    public static final long QUERY_TIMEOUT_MILLIS = (5 * 1000); // 5 秒

    /**
     * Zero means no failure is outstanding; any other value is the time of the last failure or
     * hourly retry and switches shouldAttemptQuery to the 1-hour rule.
     */
    public static final String KEY_PPS_ID_FAILED_TIME = "key_pps_id_failed_time";

    public static final long ONE_HOUR_MILLIS = (60 * 60 * 1000); // 1 小时

    public static final String EVENT_ID_PPS_DATA = "hi_event_id_pps_data";

    /**
     * Builds the ad id list to request for a page
     *
     * @param context context, the application context is used when null
     * @param page    page location identification
     * @param cardAid ad id used when no config matches the page
     * @return ad ids to request
     */
    public static ArrayList<AdId> getRequestAdIdListForPage(Context context, String page, String cardAid) {
        LogC.infoWithFlag(TAG, "getRequestAdIdList_fromPage= " + page, false);
        // A null context is replaced here because getPPSIdList reads preferences through it.
        if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        ArrayList<AdId> adIdList = getRequestAdIdList(context, page, cardAid);
        return adIdList;
    }

    /**
     * Reads the stored config and builds the ad id list for a page
     *
     * @param page     page name
     * @param cardAid  card aid
     * @return ad ids to request
     */
    public static ArrayList<AdId> getRequestAdIdList(Context context, String page, String cardAid) {
        // The stored string is returned right away; a refresh this call may schedule only affects
        // later calls.
        String ppsIsListStr = getPPSIdList(context);

        List<String> parsesList = parseAdIdList(ppsIsListStr, page);

        ArrayList<AdId> requestAdIdList = buildAdIdList(parsesList, page, cardAid);
        return requestAdIdList;
    }

    /**
     * Keeps the ppsId of every config whose location equals fromPage, in list order and with
     * duplicates kept, skipping null entries and entries without a ppsId. Gson yields null for a
     * null or empty string, which lands in the empty check and returns an empty list; fromPage
     * must be non-null once the list has entries.
     */
    public static List<String> parseAdIdList(String ppsIsListStr, String fromPage) {
        List<String> parsesList = new ArrayList<>();
        Gson gson = new Gson();
        List<PPSMarketingConfigBean> temList = gson.fromJson(ppsIsListStr,
            new PPSGsonType().getType());
        if (ListUtils.isEmpty(temList)) {
            LogC.errorWithFlag(TAG, "parsesList is null", false);
            return parsesList;
        }
        for (PPSMarketingConfigBean ppsMarketingConfigBeans : temList) {
            if (ppsMarketingConfigBeans != null && !TextUtils.isEmpty(ppsMarketingConfigBeans.getPpsId())
                && fromPage.equals(ppsMarketingConfigBeans.getPpsLocation())) {
                LogC.infoWithFlag(TAG, "parsesList " + fromPage, false);
                parsesList.add(ppsMarketingConfigBeans.getPpsId());
            }
        }
        return parsesList;
    }

    /**
     * Configured ids take precedence over cardAid, which is used only when none matched. For
     * example parsesList [] with cardAid "c1" gives [c1], with cardAid "" gives [], and
     * ["p1","p2"] gives [p1, p2] whatever cardAid is.
     */
    public static ArrayList<AdId> buildAdIdList(List<String> parsesList, String fromPage, String cardAid) {
        ArrayList<AdId> requestAdIdList = new ArrayList<>();
        if (ListUtils.isEmpty(parsesList)) {
            if (!TextUtils.isEmpty(cardAid)) {
                LogC.info(TAG, "getRequestAdIdList_normalPpsid");
                requestAdIdList.add(new AdId(cardAid, 1));
            } else {
                LogC.info(TAG, "getRequestAdIdList normalPpsid is null, not filter");
            }
        } else {
            LogC.info(TAG, "getRequestAdIdList_fromPage= " + fromPage);
            for (String adId : parsesList) {
                requestAdIdList.add(new AdId(adId, 1));
            }
        }
        // Only the first id of a homeGrid10 list is remembered, and only when the list is
        // non-empty, so an empty result keeps the earlier value.
        if (fromPage.equals(HOME_GRID_10_PAGE) && !ListUtils.isEmpty(requestAdIdList)) {
            homeGridTenAdid = requestAdIdList.get(0).getAdId();
            LogC.info(TAG, "getRequestAdIdList_homeGrid10 homeGridTenAdid");
        }
        if (fromPage.equals(HOME_GRID_20_PAGE) && !ListUtils.isEmpty(requestAdIdList)) {
            LogC.info(TAG, "getRequestAdIdList_homeGrid20 homeGridTwentyAdid");
        }
        return requestAdIdList;
    }

    /**
     * Both elapsed times are worked out before the stored list is read, and Math.abs makes a clock
     * set backwards count as elapsed time rather than a negative gap. With nothing stored yet both
     * timestamps are 0, so interval24 equals the current time, far above a day, and the first call
     * schedules a query.
     */
    public static String getPPSIdList(Context context) {
        long oldTime = WalletBigDataPreferences.getInstance(context).getLong(KEY_PPS_ID_FIRST_TIME, 0L);
        long oldFailedTime = WalletBigDataPreferences.getInstance(context).getLong(KEY_PPS_ID_FAILED_TIME, 0L);
        long newTime = System.currentTimeMillis();
        long interval24 = Math.abs(newTime - oldTime);
        long interval1 = Math.abs(newTime - oldFailedTime);
        LogC.infoWithFlag(TAG, "getPPSIdList ppsIsListStr interval24 = " + interval24, false);
        String ppsIsListStr = WalletBigDataPreferences.getInstance(context).getString(KEY_PPS_ID_LIST, null);
        if (shouldAttemptQuery(context, oldFailedTime, interval24, interval1)) {
            queryPpsMarketingConfigAsync();
        }
        return ppsIsListStr;
    }

    /**
     * The failure time decides the rule: with no recorded failure a query runs once more than 24
     * hours have passed, otherwise once more than an hour has passed since the last failure or
     * retry. The matching timestamp is written here, before the query runs, so calls made while it
     * is pending fall inside the new window and don't schedule it again. For example a failure 30
     * minutes ago gives false, while one 65 minutes ago gives true and moves the failure time to
     * now.
     */
    public static boolean shouldAttemptQuery(Context context, Long oldFailedTime, Long interval24,
        Long interval1) {
        if (oldFailedTime == 0) {
            if (interval24 > ONE_DAY_MILLIS) {
                LogC.infoWithFlag(TAG, "attemptQuery interval24 > 24H", false);
                WalletBigDataPreferences.getInstance(context).putLong(KEY_PPS_ID_FIRST_TIME,
                    System.currentTimeMillis());
                return true;
            }
        } else {
            if (interval1 > ONE_HOUR_MILLIS) {
                LogC.infoWithFlag(TAG, "attemptQuery interval1 > 1H", false);
                WalletBigDataPreferences.getInstance(context).putLong(KEY_PPS_ID_FAILED_TIME,
                    System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    public static void queryPpsMarketingConfigAsync() {
        // Hands the query to ThreadPoolFactory.executeDelayed with the 5000 ms constant so the
        // network call runs off the calling thread; the caller keeps using the string it already
        // read.
        ThreadPoolFactory.executeDelayed(QUERY_TIMEOUT_MILLIS, 10010, TAG, "queryPPSMarketingConfig",
            PpsAdsFilterUtil::queryPpsMarketingConfig);
    }

    /**
     * On a non-empty result the list is stored as JSON, the 24-hour window restarts and the
     * failure time is cleared. On a null or empty result the failure time is recorded so later
     * reads retry hourly. Both outcomes are reported under EVENT_ID_PPS_DATA.
     */
    public static void queryPpsMarketingConfig() {
        LogC.infoWithFlag(TAG, "queryPPSMarketingConfig execute start", false);
        Context con = BaseCommonContext.getInstance().getContext();
        PPSMarketingConfigServer ppsMarketingConfigServer = new PPSMarketingConfigServer(con);
        QueryPPSMarketingConfigResponse configResponse = ppsMarketingConfigServer.queryMarketingConfig();
        LogC.infoWithFlag(TAG, "queryPPSMarketingConfig execute end", false);
        if (configResponse != null && !ListUtils.isEmpty(configResponse.getResult())) {
            LogC.infoWithFlag(TAG, "queryPPSMarketingConfig configResponse != null", false);

            List<PPSMarketingConfigBean> result = configResponse.getResult();
            Gson gson = new Gson();
            String jsonString = gson.toJson(result);
            ReportUtil.newBuilder(EVENT_ID_PPS_DATA).setMessage("configResponse and result not null").report();
            // Removes any value under the same key from UserCenterPreferences, so the list is kept
            // only in WalletBigDataPreferences.
            if (UserCenterPreferences.getInstance(con).contains(KEY_PPS_ID_LIST)) {
                UserCenterPreferences.getInstance(con).remove(KEY_PPS_ID_LIST);
            }
            WalletBigDataPreferences.getInstance(con).putString(KEY_PPS_ID_LIST, jsonString);
            WalletBigDataPreferences.getInstance(con).putLong(KEY_PPS_ID_FIRST_TIME, System.currentTimeMillis());
            // Resetting the failure time to 0 returns shouldAttemptQuery to its 24-hour branch.
            WalletBigDataPreferences.getInstance(con).putLong(KEY_PPS_ID_FAILED_TIME, 0L);
        } else {
            LogC.infoWithFlag(TAG, "queryPPSMarketingConfig configResponse is null", false);
            WalletBigDataPreferences.getInstance(con).putLong(KEY_PPS_ID_FAILED_TIME, System.currentTimeMillis());
            ReportUtil.newBuilder(EVENT_ID_PPS_DATA).setMessage("configResponse or result is null").report();
        }
    }

    /**
     * Filter ads
     *
     * @param adIdBeans ads info to be filter
     * @param fromPage  page name
     * @return configured ad ids followed by the given ones except the first
     */
    public static ArrayList<AdId> filterBannerByDic(Context context, List<AdId> adIdBeans, String fromPage) {
        // The configured ids for fromPage are looked up with no cardAid fallback, and every given
        // ad except the one at index 0 is appended after them. For example config ids [A, B] and
        // given [X, Y, Z] give [A, B, Y, Z]. When no config matches, the result is empty rather
        // than the given list, and adIdBeans is only read when some config matched.
        LogC.info(TAG, "filterBannerByDic...");
        ArrayList<AdId> filterByDicAdIdList = getRequestAdIdListForPage(context, fromPage, "");
        ArrayList<AdId> adList = new ArrayList<>();
        if (!ListUtils.isEmpty(filterByDicAdIdList)) {
            for (AdId adIdBean : filterByDicAdIdList) {
                // Each configured id is rebuilt as a new AdId with 1, the same value buildAdIdList
                // uses.
                AdId adId = new AdId(adIdBean.getAdId(), 1);
                adList.add(adId);
            }
            for (int i = 0; i < adIdBeans.size(); i++) {
                if (i != 0) {
                    adList.add(adIdBeans.get(i));
                }
            }
            LogC.infoWithFlag(TAG, "filterBannerByDic...filterByDicAdIdList size " + adList.size(), false);
        } else {
            LogC.infoWithFlag(TAG, "filterBannerByDic...filterByDicAdIdList is null", false);
        }
        return adList;
    }

    /**
     * Carries the generic type List<PPSMarketingConfigBean> so Gson can deserialize the stored
     * JSON into bean objects rather than untyped maps.
     */
    public static class PPSGsonType extends TypeToken<List<PPSMarketingConfigBean>> {
    }

    /**
     * AdId obtained from sp
     *
     * @param page page
     * @return ad id, or null when none matches
     */
    public static AdId getAdIdFromSp(Context context, String page, String mainService, String cardType,
        String senseType) {
        // Both page and mainService must be present since every config match compares them;
        // missing either returns null without touching the store.
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(mainService)) {
            LogC.errorWithFlag(TAG,
                "getAdListFromSp all params is null : fromPage= " + page + ", mainService= " + mainService,
                false);
            return null;
        }
        // The parsed list is reused for up to 3000 ms; after that, or when it is empty, the store
        // is read again, which may also schedule a refresh through getPPSIdList.
        // lastConfigLoadTime only moves on a non-empty parse, so an empty store is re-read on
        // every call.
        if (ListUtils.isEmpty(ppsMarketingConfigBeans) || (System.currentTimeMillis()
            - lastConfigLoadTime) > 3000) {
            String ppsIsListStr = getPPSIdList(context);
            Gson gson = new Gson();
            ppsMarketingConfigBeans = gson.fromJson(ppsIsListStr, new PPSGsonType().getType());
            if (ListUtils.isEmpty(ppsMarketingConfigBeans)) {
                LogC.errorWithFlag(TAG, "getAdListFromSp sp is null  fromPage= " + page, false);
                return null;
            }
            lastConfigLoadTime = System.currentTimeMillis();
        }
        String ppsId;
        // An empty senseType selects matching by card type alone; any other value matches on scene
        // type first.
        if (TextUtils.isEmpty(senseType)) {
            ppsId = findPpsIdByCardType(ppsMarketingConfigBeans, page, mainService, cardType);
        } else {
            ppsId = findPpsIdBySceneType(ppsMarketingConfigBeans, page, mainService, cardType, senseType);
        }
        if (TextUtils.isEmpty(ppsId)) {
            LogC.errorWithFlag(TAG, "getAdListFromSp ppsId is null fromPage = " + page, false);
            return null;
        }
        LogC.infoWithFlag(TAG, "getAdListFromSp ppsId", false);
        AdId adIdBean = new AdId(ppsId, 1);
        return adIdBean;
    }

    /**
     * Among configs matching page and mainService, one whose card type equals cardType wins and
     * stops the search. A config with no card type is kept as a fallback, a later one replacing an
     * earlier one, and configs with another non-empty card type are ignored. For example entries
     * [(no type, P1), (bus, P2)] give P2 for cardType bus and P1 for metro.
     */
    public static String findPpsIdByCardType(List<PPSMarketingConfigBean> ppsMarketingConfigBeans, String page,
        String mainService, String cardType) {
        String emptyMatchPpsId = null;
        for (PPSMarketingConfigBean configBean : ppsMarketingConfigBeans) {
            if (!isMatchingConfig(configBean, page, mainService)) {
                continue;
            }
            if (TextUtils.isEmpty(configBean.getCardType())) {
                emptyMatchPpsId = configBean.getPpsId();
                continue;
            }
            if (TextUtils.equals(configBean.getCardType(), cardType)) {
                emptyMatchPpsId = configBean.getPpsId();
                break;
            }
        }
        return emptyMatchPpsId;
    }

    /**
     * A config matching both cardType and senseType wins and stops the search; otherwise the last
     * config whose scene type alone matches is returned. Scene type is compared as String.valueOf
     * of the bean value. For example with senseType "2" and entries [(a, 2, P1), (b, 2, P2)],
     * cardType a gives P1 and cardType c gives P2.
     */
    public static String findPpsIdBySceneType(List<PPSMarketingConfigBean> ppsMarketingConfigBeans, String page,
        String mainService, String cardType, String senseType) {
        String emptyMatchPpsId = null;
        for (PPSMarketingConfigBean configBean : ppsMarketingConfigBeans) {
            if (!isMatchingConfig(configBean, page, mainService)) {
                continue;
            }
            if (TextUtils.equals(configBean.getCardType(), cardType)
                && TextUtils.equals(String.valueOf(configBean.getSceneType()), senseType)) {
                emptyMatchPpsId = configBean.getPpsId();
                break;
            }
            if (TextUtils.equals(String.valueOf(configBean.getSceneType()), senseType)) {
                emptyMatchPpsId = configBean.getPpsId();
            }
        }
        return emptyMatchPpsId;
    }

    /**
     * Shared filter for both lookups: the config must be non-null, carry a ppsId and have the same
     * location and main service, where TextUtils.equals treats two nulls as equal.
     */
    public static boolean isMatchingConfig(PPSMarketingConfigBean configBean, String page,
        String mainService) {
        if (configBean == null || TextUtils.isEmpty(configBean.getPpsId())) {
            return false;
        }
        if (!TextUtils.equals(configBean.getPpsLocation(), page)) {
            return false;
        }
        if (!TextUtils.equals(configBean.getMainService(), mainService)) {
            return false;
        }
        return true;
    }

    public static AdId getAdIdFromSpWithLog(Context context, String page, String mainService, String cardType,
        String senseType) {
        LogC.infoWithFlag(TAG,
            "getAdIdListFromSp_fromPage= " + page + "mainService= " + mainService + ", cardType= " + cardType
                + ", senseType= " + senseType, false);
        // Substitutes the application context when none is given, then delegates to getAdIdFromSp.
        if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        return getAdIdFromSp(context, page, mainService, cardType, senseType);
    }

    /**
     * Additional content of the loaded config matching page and ppsId
     *
     * @param ppsId
     * @return additional content, or null when none matches
     */
    public static String getAdditionalContent(String page, String ppsId) {
        // The static list is read once into a local, so a reload in getAdIdFromSp cannot swap the
        // list mid-loop. Nothing is loaded here, so this returns null until getAdIdFromSp has
        // parsed a list; the first config whose location and ppsId both match supplies the result.
        List<PPSMarketingConfigBean> configBeans = ppsMarketingConfigBeans;
        if (configBeans == null) {
            return null;
        }

        for (PPSMarketingConfigBean additionalBean : configBeans) {
            if (TextUtils.equals(page, additionalBean.getPpsLocation())
            && TextUtils.equals(ppsId, additionalBean.getPpsId())) {
                String additionalContent = additionalBean.getAdditionalContent();
                return additionalContent;
            }
        }

        return null;
    }

    /**
     * Additional content of the loaded config matching page, ppsId and mainService,
     * preferring the one with the same card type
     * @param page
     * @param ppsId
     * @param mainService
     * @param cardType
     * @return additional content, or null when none matches
     */
    public static String getAdditionalContentByCardType(String page, String ppsId, String mainService,
        String cardType) {
        List<PPSMarketingConfigBean> configBeans = ppsMarketingConfigBeans;
        if (configBeans == null) {
            LogC.info(TAG, "getAdditionalContent ppsMarketingConfigBeans is null");
            return null;
        }

        // Holds the content of the last config matching page, ppsId and mainService, used when no
        // such config also has the requested card type.
        String additionalStrInMainService = null;

        for (PPSMarketingConfigBean additionalBean : configBeans) {
            if (TextUtils.equals(page, additionalBean.getPpsLocation()) && TextUtils
                .equals(ppsId, additionalBean.getPpsId()) && TextUtils
                .equals(mainService, additionalBean.getMainService())) {
                additionalStrInMainService = additionalBean.getAdditionalContent();
                // An exact card-type match returns at once, so it takes precedence over any
                // fallback seen before or after it.
                if (TextUtils.equals(cardType, additionalBean.getCardType())) {
                    LogC.info(TAG, "getAdditionalContent cardType equal");
                    return additionalBean.getAdditionalContent();
                }
            }
        }

        LogC.info(TAG, "getAdditionalContent cardType not equal");
        return additionalStrInMainService;
    }

    /**
     * Native ad cached for the home grid
     *
     * @return native ad data
     */
    public static INativeAd getPpsDataFromCache() {
        // Nothing is kept between calls: each call builds a new GridPpsAdCache and runs
        // initFromFile2 on it before reading its map.
        GridPpsAdCache gridPpsAdCache = new GridPpsAdCache();
        gridPpsAdCache.initFromFile2();
        HashMap<String, List<AdItem>> hashMap = gridPpsAdCache.getAdCache();

        // The remembered homeGrid10 id replaces this built-in key only when it is set and present
        // in the cache map; otherwise the built-in key is looked up.
        String adId = "i2o1hhbac3";
        if (!TextUtils.isEmpty(homeGridTenAdid) && hashMap.containsKey(homeGridTenAdid)) {
            adId = homeGridTenAdid;
        }
        LogC.info(TAG, "getPpsDataFromCache");
        INativeAd nativeAd = null;
        List<AdItem> cacheAdList = hashMap.get(adId);
        // Only the first cached item is used; a missing or empty list leaves the result null.
        if (!ListUtils.isEmpty(cacheAdList)) {
            LogC.info(TAG, "getPpsDataFromCache cacheAdList size = " + cacheAdList.size());
            AdItem nativeItem = cacheAdList.get(0);
            nativeAd = nativeItem.getNativeAd();
        }

        return nativeAd;
    }
}
