/*
 * Loads badge beans for one or more place flags. It takes them from a two-hour preference cache
 * or, once that has expired, queries service cards and refreshes the cache. It then rechecks each
 * badge's support status. getBadgeByPlace and getBadgeByPlaceFlag schedule the work through
 * ThreadPoolFactory via QueryBadgeRunnable, while queryBadgeByPlaceFlag runs it on the calling
 * thread. The callback gets the filtered list once, and a second time if updateBadgeStatus finds a
 * changed status. The cache is the BADGE_CONFIG_KEY string list plus the TIME_BADGE_SAVE_KEY
 * timestamp, always written together.
 */
package com.huawei.wallet.common.servicecard.business.badge;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.common.servicecard.impl.ServiceCardImpl;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.badge.WalletBadgeBean;
import com.huawei.wallet.customview.badge.WalletBadgeServiceCardJsonManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

public class BadgeServiceCardUtil {
    public static final String BADGE_CONFIG_KEY = "wallet_badge_config";
    /**
     * 7200000 ms is two hours. getBadgeByPlaceFlagLogic uses the same value as a literal rather
     * than this constant.
     */
    public static final int BADGE_CACHE_VALID_MILLIS = 7200000;
    public static final String HOME_TOP_PAYCODE_KEY = "wallet_home_top_paycode";
    public static final String HOME_TOP_SCAN_KEY = "wallet_home_top_scan";
    public static final String LOG_TAG = "BadgeServiceCardUtil";
    public static final String SWIPE_TOP_SCAN_KEY = "wallet_swipe_top_scan";
    public static final String TIME_BADGE_SAVE_KEY = "time_badge_save";

    /**
     * Captures the arguments so that the scheduled task runs queryBadgeByPlaceFlag with them
     * later.
     */
    static class QueryBadgeRunnable implements Runnable {
        final BadgeServiceCardCallback callback;
        final boolean dbFirst;
        final List placeFlag;

        QueryBadgeRunnable(List placeFlag, boolean dbFirst, BadgeServiceCardCallback badgeServiceCardCallback) {
            this.placeFlag = placeFlag;
            this.dbFirst = dbFirst;
            this.callback = badgeServiceCardCallback;
        }

        @Override
        public void run() {
            BadgeServiceCardUtil.queryBadgeByPlaceFlag(this.placeFlag, this.dbFirst, this.callback);
        }
    }

    public static void queryBadgeByPlaceFlag(List<String> placeFlag, boolean dbFirst, BadgeServiceCardCallback callback) {
        getBadgeByPlaceFlagLogic(placeFlag, dbFirst, callback);
    }

    /**
     * Parses the cached JSON strings into beans. It keeps only WalletBadgeBean instances whose
     * place flag appears in placeFlag. A null or empty input list gives an empty result.
     */
    public static List<WalletBadgeBean> filterBadgeByPlaceFlag(List<String> badgeResultList, List<String> placeFlag) {
        List<WalletBadgeBean> resultList = new ArrayList();
        if (ListUtils.isEmpty((List) badgeResultList)) {
            LogC.info(LOG_TAG, "filterBadgeByPlaceFlag list is null");
            return resultList;
        }
        WalletBadgeServiceCardJsonManager walletBadgeServiceCardJsonManager = new WalletBadgeServiceCardJsonManager();
        for (BaseServiceCardBean baseServiceCardBean : walletBadgeServiceCardJsonManager.getDataFromJson(badgeResultList)) {
            if (baseServiceCardBean instanceof WalletBadgeBean) {
                WalletBadgeBean walletBadgeBean = (WalletBadgeBean) baseServiceCardBean;
                // Duplicates are dropped using WalletBadgeBean's equals.
                if (placeFlag.contains(walletBadgeBean.getPlaceFlag()) && !resultList.contains(walletBadgeBean)) {
                    // Restores the support flag that QueryServiceStatusUtil.updateBadgeInfo stored
                    // under "badge_" plus the service card id. The flag defaults to false, and
                    // both the bean and its badge item get it.
                    boolean isSupportBadge = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("badge_" + walletBadgeBean.getServiceCardId(), false);
                    walletBadgeBean.setBadgeBusinessSupport(isSupportBadge);
                    if (walletBadgeBean.getBadgeItem() != null) {
                        walletBadgeBean.getBadgeItem().setBadgeBusinessSupport(isSupportBadge);
                    }
                    resultList.add(walletBadgeBean);
                }
            }
        }
        LogC.info(LOG_TAG, "filterBadgeByPlaceFlag matched badge data size = " + resultList.size());
        return resultList;
    }

    /**
     * Never returns null. With no match, or with empty input, it returns a new empty
     * WalletBadgeBean. The cardType argument is compared with each bean's place flag.
     */
    public static WalletBadgeBean findBadgeBean(List<WalletBadgeBean> walletBadgeBeanList, String cardType) {
        WalletBadgeBean walletBadgeBean = new WalletBadgeBean();
        if (ListUtils.isEmpty((List) walletBadgeBeanList) || TextUtils.isEmpty(cardType)) {
            return walletBadgeBean;
        }
        for (WalletBadgeBean badgeBean : walletBadgeBeanList) {
            if (TextUtils.equals(badgeBean.getPlaceFlag(), cardType)) {
                return badgeBean;
            }
        }
        return walletBadgeBean;
    }

    public static void getBadgeByPlace(String placeFlag, boolean dbFirst, BadgeServiceCardCallback callback) {
        List<String> placeFlagList = new ArrayList();
        placeFlagList.add(placeFlag);
        getBadgeByPlaceFlag(placeFlagList, dbFirst, callback);
    }

    public static void getBadgeByPlaceFlag(List<String> placeFlag, boolean dbFirst, BadgeServiceCardCallback callback) {
        // With a null callback or an empty flag list nothing is scheduled, and the callback is
        // never called.
        if (callback != null && !ListUtils.isEmpty((List) placeFlag)) {
            // the swipe top scan entry is queried with a delay
            ThreadPoolFactory.executeDelayed(placeFlag.contains(SWIPE_TOP_SCAN_KEY) ? 2000L : 0L, 10010, LOG_TAG, "getBadgeByPlaceFlag", new QueryBadgeRunnable(placeFlag, dbFirst, callback));
        }
    }

    public static void getBadgeByPlaceFlagLogic(List<String> placeFlag, boolean dbFirst, BadgeServiceCardCallback callback) {
        LogC.info(LOG_TAG, "getBadgeByPlaceFlagLogic begin, placeFlag = " + placeFlag);
        Context context = BaseCommonContext.getContext();
        // A missing timestamp reads as 0, so the first run always takes the database path.
        long timeBadgeSave = UserCenterCommonBasePreferences.getInstance(context).getLong(TIME_BADGE_SAVE_KEY, 0L);
        List<String> badgeResultList = WalletBigDataPreferences.getInstance(context).getStringList(BADGE_CONFIG_KEY);
        // Math.abs also treats a saved time up to two hours in the future as fresh. For example,
        // saved 10:00 and now 11:30 gives 1.5 hours, so the cache is used. At 12:30 it refreshes.
        if (Math.abs(System.currentTimeMillis() - timeBadgeSave) < 7200000L) {
            LogC.info(LOG_TAG, "getBadgeByPlaceFlagLogic by sp");
            List<WalletBadgeBean> resultList = filterBadgeByPlaceFlag(badgeResultList, placeFlag);
            callback.onBadgeLoaded(resultList);
            updateBadgeStatus(callback, resultList);
            return;
        }
        LogC.info(LOG_TAG, "getBadgeByPlaceFlagLogic from dataBase");
        // Queries the BADGE_CONFIG_KEY group with an empty item name, passing dbFirst through to
        // the query params.
        badgeResultList = new ServiceCardImpl().queryServiceCardList(context, new ServiceCardQueryParams.Builder(BADGE_CONFIG_KEY, "").dbFirst(dbFirst).build());
        // Stores the full unfiltered list, then the timestamp, so later calls with other place
        // flags can filter the same cache.
        WalletBigDataPreferences.getInstance(context).putStringList(BADGE_CONFIG_KEY, badgeResultList);
        UserCenterCommonBasePreferences.getInstance(context).putLong(TIME_BADGE_SAVE_KEY, System.currentTimeMillis());
        List<WalletBadgeBean> resultList2 = filterBadgeByPlaceFlag(badgeResultList, placeFlag);
        callback.onBadgeLoaded(resultList2);
        updateBadgeStatus(callback, resultList2);
    }

    /**
     * Calls the callback a second time, with the same list object, only when a stored support flag
     * changed.
     */
    public static void updateBadgeStatus(BadgeServiceCardCallback callback, List<WalletBadgeBean> walletBadgeBeanList) {
        if (QueryServiceStatusUtil.updateBadgeInfo(walletBadgeBeanList)) {
            LogC.info(LOG_TAG, "updateBadgeStatus true.");
            callback.onBadgeLoaded(walletBadgeBeanList);
        }
    }
}
