/*
 * Decides whether a splash ad may be shown and builds the ad-slot request for it, keeping state in
 * static fields and in user preferences. handleGoodsMatchInfo (reached through updateSplashAds)
 * reads server match results and either stores the splash slot id and two "true"/"false" switches
 * or wipes them through clearSplashCache. shouldShowSplashAd (reached through isShowSplashAds)
 * reloads the slot id into the static ppsId, runs account, mode, region and service checks, then
 * reads the switch for the calling lifecycle path. buildAdSlotParam reads that same static ppsId,
 * so it reflects whichever of these methods ran last.
 */
package com.huawei.wallet.ui.balance.util;

import android.text.TextUtils;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdsActivityUtil {
    public static final String TAG = SplashAdsActivityUtil.class.getSimpleName();

    public static final int SPLASH_ADS_CODE = 110001;

    public static final String PLACE_NAME_SPLASH_ADS = "WALLET_SPLASH_ADS";

    public static final String KEY_SPLASH_PPSID = "wallet_splash_ppsid";

    public static final String KEY_SPLASH_ON_CREATE = "wallet_splash_onCreate";

    public static final String KEY_SPLASH_ON_NEW_INTENT = "wallet_splash_onNewIntent";

    public static final int DEVICE_TYPE_PHONE = 4;

    public static final int DEVICE_TYPE_TABLET = 5;

    public static String ppsId = "";

    /**
     * getPendingRunnables and getAfterSplashTasks return this list itself, not a copy, so all
     * callers share and can change one queue; nothing in this class removes entries.
     */
    public static List<Runnable> pendingRunnables = new ArrayList<>();

    public static boolean adShown = false;

    public static void addAfterSplashTask(Runnable runnable) {
        addPendingRunnable(runnable);
    }

    public static List<Runnable> getAfterSplashTasks() {
        return getPendingRunnables();
    }

    public static void updateSplashAds(List<GoodsMatchInfo> goodsMatchInfoList) {
        handleGoodsMatchInfo(goodsMatchInfoList);
    }

    public static boolean isShowSplashAds(boolean isOnCreate, boolean isOnNewIntent) {
        return shouldShowSplashAd(isOnCreate, isOnNewIntent);
    }

    public static void addPendingRunnable(Runnable runnable) {
        pendingRunnables.add(runnable);
    }

    /**
     * With the stored slot id gone, the next shouldShowSplashAd returns false, because it treats
     * an empty stored id as no ad.
     */
    public static void clearSplashCache() {
        ppsId = "";
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove(KEY_SPLASH_PPSID);
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove(KEY_SPLASH_ON_CREATE);
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove(KEY_SPLASH_ON_NEW_INTENT);
    }

    public static AdSlotParam buildAdSlotParam() {
        List<String> slotIds = new ArrayList<>();
        slotIds.add(ppsId);
        AdSlotParam.Builder adSlotParamBuilder = new AdSlotParam.Builder();
        // A tablet, as reported by UiUtil.isTablet, gets DEVICE_TYPE_TABLET (5); any other device
        // gets DEVICE_TYPE_PHONE (4).
        adSlotParamBuilder.setAdIds(slotIds).setDeviceType(
                UiUtil.isTablet(BaseCommonContext.getContext()) ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE)
                .setOrientation(1).setTest(false);
        return adSlotParamBuilder.build();
    }

    public static List<Runnable> getPendingRunnables() {
        return pendingRunnables;
    }

    public static void handleGoodsMatchInfo(List<GoodsMatchInfo> goodsMatchInfoList) {
        if (ListUtils.isEmpty(goodsMatchInfoList)) {
            return;
        }
        for (GoodsMatchInfo goodsMatchInfo : goodsMatchInfoList) {
            // Only entries whose place name equals PLACE_NAME_SPLASH_ADS are used; when several
            // match, later ones overwrite what earlier ones stored.
            if (!TextUtils.equals(goodsMatchInfo.getPlaceName(), PLACE_NAME_SPLASH_ADS)) {
                continue;
            }
            List<MatchGoodsInfo> matchGoodsInfoList = goodsMatchInfo.getMatchGoodsInfo();
            // A splash entry with no matched goods wipes the stored slot id and both switches.
            if (ListUtils.isEmpty(matchGoodsInfoList)) {
                clearSplashCache();
                continue;
            }
            // Only the first matched item is read; its show info must be a JSON object with string
            // keys ppsid, onCreate and onNewIntent.
            MatchGoodsInfo matchGoodsInfo = matchGoodsInfoList.get(0);
            if (matchGoodsInfo != null && !TextUtils.isEmpty(matchGoodsInfo.getShowInfo())) {
                try {
                    JSONObject showInfo = new JSONObject(matchGoodsInfo.getShowInfo());
                    // Keys are read in order and getString throws when a key is missing, so show
                    // info {"ppsid":"x"} saves x as the slot id, then fails on onCreate and leaves
                    // both switches at their earlier values.
                    String ppsid = showInfo.getString("ppsid");
                    ppsId = ppsid;
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_SPLASH_PPSID, ppsid);
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_SPLASH_ON_CREATE,
                            showInfo.getString("onCreate"));
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_SPLASH_ON_NEW_INTENT,
                            showInfo.getString("onNewIntent"));
                } catch (JSONException e) {
                    LogC.error(TAG, "showSplashAd has JSONException");
                }
            } else {
                clearSplashCache();
            }
        }
    }

    public static boolean shouldShowSplashAd(boolean isOnCreate, boolean isOnNewIntent) {
        // Reloading from preferences keeps the static field current even in a fresh process, and a
        // later buildAdSlotParam sends this id.
        ppsId = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_SPLASH_PPSID, "");
        if (!TextUtils.isEmpty(ppsId)) {
            // Each check below returns false on its own: no logged-in account, a child or tourist
            // account, elder mode on, isChina2 false, or the extended service closed.
            if (!AccountComonUtil.checkHasLoginHWAccount()) {
                return false;
            }
            if (AccountComonUtil.isChildAccount()) {
                return false;
            }
            if (AccountComonUtil.isTouristAccount()) {
                return false;
            }
            if (ElderModeUtil.isElderModeActive()) {
                return false;
            }
            if (!AccountComonUtil.isChina2()) {
                return false;
            }
            if (!ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isExtendServiceOpen()) {
                return false;
            }
            // Only the exact stored string "true" enables the ad. With both flags true the
            // onCreate switch wins, and with both false the ad is allowed once the checks pass.
            // For example, isOnNewIntent true with "false" stored for onNewIntent gives false.
            if (isOnCreate) {
                return TextUtils.equals("true",
                        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_SPLASH_ON_CREATE, ""));
            } else if (isOnNewIntent) {
                return TextUtils.equals("true",
                        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_SPLASH_ON_NEW_INTENT, ""));
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
