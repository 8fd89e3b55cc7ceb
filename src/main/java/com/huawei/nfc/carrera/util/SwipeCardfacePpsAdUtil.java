/*
 * Decides whether to request a card-face ad on the swipe screen and, if so, loads it.
 * dealSwipeCardfacePpsAd checks its arguments, the account and mode limits and how long ago the
 * stored close time was, then calls filterPpsidWithCardface. That method reads the configured ad
 * id for the current card and runs it through PpsCommonFilterManager. It then builds a
 * NativeAdLoader from the ids that remain and hands both to loadAdWithCallBack. Loaded ads or a
 * failure reach the caller's CardfaceAdCallback, and request start and failure are reported as
 * events, while refreshInterval and adEnabled are static state shared across the process.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.listener.CardfaceAdCallback;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeCardfacePpsAdUtil {
    /**
     * Preference key holding the millisecond timestamp that the refresh check measures from; a
     * missing value is read as 0, so the elapsed time is then the whole current epoch time and the
     * check passes.
     */
    public static final String SP_KEY_CLOSE_CLICK_TIME = "sp_key_close_click_time";

    /**
     * Scene name passed to PpsAdsFilterUtil.getAdIdFromSp to pick the configured ad id for the
     * swipe card face.
     */
    public static final String SCENE_SWIPE_CARDFACE = "swipeCardface";

    public static final int AD_COUNT = 2;
    public static final String TAG = "SwipeCardfacePpsAdUtil";
    /**
     * Scene label for PpsCommonFilterManager; with "-pps:" and the id string appended it also
     * labels the personalized ad settings.
     */
    private static final String SCENE = "Swipe-Cardface";
    // 每次发起广告请求时候的事件id
    public static final String EVENT_AD_REQUEST_BEGIN = "event_id_swipe_cardface_ad_request_begin";
    // 广告加载失败的事件id
    public static final String EVENT_AD_REQUEST_FAILED = "event_id_swipe_cardface_ad_request_failed";

    // 广告过滤后发现id为空的事件id
    public static final String EVENT_PPSID_DOFILTER_NULL = "event_id_ppsid_dofilter_null";

    // 拿不到配置下发的id的事件id
    public static final String EVENT_CONFIG_PPSID_ERROR = "event_id_config_ppsid_error";

    public static final String SCENE_SWIPE_RESULT_CARDFACE = "swipeResultCardface";

    public static final String EVENT_SWIPE_RESULT_PPSIDS = "event_id_swipe_result_ppsids";

    public static final String SCENE_SWIPE_RESULT_BANNER = "swipeResultBanner";

    // 刷新广告的时间间隔 单位ms，默认1天
    public static long refreshInterval = 24 * 3600 * 1000L;

    // 是否获取到广告的，默认获取到
    public static boolean adEnabled = true;

    /**
     * Thin wrapper around reportAdLoadFailed, called from the loader's failure callback.
     */
    public static void reportLoadFailure(Context context, String requestPpsid) {
        reportAdLoadFailed(context, requestPpsid);
    }

    /**
     * Returns false for a null or empty map and logs its size, or null when the map itself is
     * null.
     */
    public static boolean checkAdMap(Map ad) {
        if (ad == null || ad.isEmpty()) {
            LogC.e(TAG, "checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));
            return false;
        }
        return true;
    }

    /**
     * Sets the minimum gap in milliseconds; because the elapsed time is compared with "<", a value
     * of 0 or less lets every request through unless the stored close time lies in the future.
     */
    public static void setRefreshInterval(long refreshTimeLong) {
        refreshInterval = refreshTimeLong;
    }

    public static void setAdEnabled(boolean adEnabled) {
        SwipeCardfacePpsAdUtil.adEnabled = adEnabled;
    }

    public static boolean getAdEnabled() {
        return adEnabled;
    }

    /**
     * Entry point: returns with only a log on a null argument, a child account, extension service
     * off, elder mode, or a stored close time still inside refreshInterval; otherwise it continues
     * to filterPpsidWithCardface.
     */
    public static void dealSwipeCardfacePpsAd(final Context context, CardListItem currentCard, final CardfaceAdCallback callback) {
        if (context == null) {
            LogC.e(TAG, "dealSwipeCardfacePpsAd context is null");
            return;
        }
        if (currentCard == null) {
            LogC.e(TAG, "dealSwipeCardfacePpsAd currentCard is null");
            return;
        }
        if (callback == null) {
            LogC.e(TAG, "dealSwipeCardfacePpsAd callback is null");
            return;
        }
        // 儿童账号、扩展服务未开启或长辈模式下不展示刷卡页卡面广告
        if (AccountComonUtil.isChildAccount() || !ExtendServiceUtil.getInstance(context).isExtendServiceOpen()
                || ElderModeUtil.isElderMode()) {
            LogC.warn(TAG, "dealSwipeCardfacePpsAd isChildAccount or ExtendServiceOpenState false or isElderMode,return", false);
            return;
        }

        // Elapsed time since the stored close time; with the default 86,400,000 ms, a close stored
        // 2 hours ago gives 7,200,000, which is below the interval, so the method returns.
        long refreshTimeLong = System.currentTimeMillis() - UserCenterCommonBasePreferences.getInstance(context).getLong(
                SP_KEY_CLOSE_CLICK_TIME, 0L);
        if (refreshTimeLong < refreshInterval) {
            // Integer division prints the interval in whole hours, e.g. 86,400,000 / 3,600,000 =
            // 24.
            LogC.warn(TAG, "dealSwipeCardfacePpsAd lass than config hours,return && refreshTimeHour = " + refreshInterval / (60 * 60 * 1000L), false);
            return;
        }

        filterPpsidWithCardface(context, currentCard, callback);
    }

    /**
     * Resolves one ad id from the card's main service and card type. It stops with an
     * EVENT_CONFIG_PPSID_ERROR report when no config entry exists, with only a log when the id is
     * empty, and with an EVENT_PPSID_DOFILTER_NULL report when filtering leaves nothing.
     */
    public static void filterPpsidWithCardface(final Context context, CardListItem currentCard, final CardfaceAdCallback callback) {
        if (context == null) {
            LogC.e(TAG, "filterPpsidWithCardface context is null");
            return;
        }


        // 从刷卡页广告请求的ppsId的sp中读取ppsId
        AdId getAdIdFromSp = PpsAdsFilterUtil.getAdIdFromSp(context, SCENE_SWIPE_CARDFACE, CardServicUtil.getCurrentMainService(currentCard), CardServicUtil.getCurrentCardType(context, currentCard), null);

        if (getAdIdFromSp == null) {
            LogC.e(TAG, "filterPpsidWithCardface getAdIdFromSp is null");
            ReportUtil.create(EVENT_CONFIG_PPSID_ERROR).detail("swipe cardface config ppsid is null,check config").report();
            return;
        }
        final String cardFacePpsid = getAdIdFromSp.getAdId();
        if (TextUtils.isEmpty(cardFacePpsid)) {
            LogC.e(TAG, "filterPpsidWithCardface cardFacePpsid is null");
            return;
        }

        PpsCommonFilterManager mgr = new PpsCommonFilterManager(context, SCENE);
        ArrayList<AdId> idList = new ArrayList<>();
        // The filter takes AdId entries, so the single configured id is wrapped in a one-element
        // list.
        idList.add(new AdId(cardFacePpsid, 1));
        // Only the ids returned here go into the loader; a null or empty result ends the request.
        List<String> lastAdIdArray = mgr.filterAdIds(idList);

        if (ListUtils.isEmpty(lastAdIdArray)) {
            LogC.warn(TAG, "filterPpsidWithCardface lastAdIdArray is null", false);
            // dofilter后ppsIdStr为null说明上报埋点
            ReportUtil.create(EVENT_PPSID_DOFILTER_NULL).detail("swipe cardface ppsid dofilter,ppsid is null").report();
            return;
        }

        LogC.debug(TAG, "filterPpsidWithCardface pre request cardFacePpsid is: " + cardFacePpsid, false);

        @NotNull
        NativeAdLoader nativeAdLoader = createNativeAdLoader(context, mgr, lastAdIdArray);
        loadAdWithCallBack(context, nativeAdLoader, mgr, cardFacePpsid, callback);
    }

    @NotNull
    public static NativeAdLoader createNativeAdLoader(Context context, PpsCommonFilterManager mgr, List<String> lastAdIdArray) {
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context.getApplicationContext(), mgr.listToStringArray(lastAdIdArray));
        String ppsidStr = mgr.ppsidListToStr(lastAdIdArray);
        PersonalizedAdSetting personalizedAdSetting = new PersonalizedAdSetting();
        personalizedAdSetting.applyAdSettings(context, nativeAdLoader, SCENE + "-pps:" + ppsidStr);
        nativeAdLoader.enableDirectReturnVideoAd(true);
        return nativeAdLoader;
    }

    /**
     * Wraps the caller's callback in a filter callback and starts the load only when mgr is
     * non-null; the begin event is reported after that call whether or not a load was started.
     */
    public static void loadAdWithCallBack(final Context context, final NativeAdLoader nativeAdLoader, final PpsCommonFilterManager mgr, final String cardFacePpsid, final CardfaceAdCallback callback) {
        final IPpsCommonFilterCallback filterCallback = new IPpsCommonFilterCallback() {
            @Override
            public void onLoadSucceeded(Map<String, List<INativeAd>> ads) {
                if (callback != null) {
                    // The whole map of ad lists is handed over together with the requested id, so
                    // the caller chooses which entries to show.
                    callback.onAdsLoaded(ads, cardFacePpsid);
                }
                LogC.info(TAG, "loadAdWithCallBack,onAdLoadSuccess");
            }

            @Override
            public void onLoadFailed(int errorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
                LogC.e(TAG, "loadAdWithCallBack.onAdLoadFailed, errorCode:" + errorCode);
                // On failure the caller is told first, then the error code is logged and the
                // failure event is reported with the requested id.
                reportLoadFailure(context, cardFacePpsid);
            }
        };
        if (mgr != null) {
            mgr.loadAd(nativeAdLoader, 1, false, filterCallback);
        }

        reportAdLoadBegin(context, cardFacePpsid);
    }

    /**
     * Reports the same event id twice: once with a text detail and once with context and the
     * extras "ppsid" and "requestBegin".
     */
    public static void reportAdLoadBegin(Context context, String requestPpsid) {
        String eventDetail = "swipe cardface pps loadAd begin: requestPpsid is" + requestPpsid;
        ReportUtil.create(EVENT_AD_REQUEST_BEGIN).detail(eventDetail).report();
        ReportUtil.create(EVENT_AD_REQUEST_BEGIN).withExtras().withContext(context).addExtra("ppsid", requestPpsid).addExtra("requestBegin", "true").report();
    }

    /**
     * Same two-report pattern as reportAdLoadBegin, with the extra "requestFailed".
     */
    public static void reportAdLoadFailed(Context context, String requestPpsid) {
        String eventDetail = "swipe cardface pps loadAd failed: requestPpsid is" + requestPpsid;
        ReportUtil.create(EVENT_AD_REQUEST_FAILED).detail(eventDetail).report();
        ReportUtil.create(EVENT_AD_REQUEST_FAILED).withExtras().withContext(context).addExtra("ppsid", requestPpsid).addExtra("requestFailed", "true").report();
    }

    /**
     * Reads a dictionary value expected to be a JSON object with a boolean
     * "needShowCardfaceAdClose". It returns false when the value is empty or fails to parse;
     * getBoolean throws JSONException when the key is missing or is not a boolean-like value.
     */
    public static boolean needShowCardfaceAdClose(Context context) {
        boolean isNeedShowClose = false;
        String needShowColseStr = GetDicUtil.getDicValue("swipeCardfaceAdCloseDic", "swipeCardfaceAdClose", "");
        if (!TextUtils.isEmpty(needShowColseStr)) {
            try {
                JSONObject jsonObject = new JSONObject(needShowColseStr);
                isNeedShowClose = jsonObject.getBoolean("needShowCardfaceAdClose");
                String json = "needShowCardfaceAdClose is " + isNeedShowClose;
                LogC.debug(TAG, json, false);
                return isNeedShowClose;
            } catch (JSONException e) {
                LogC.warn(TAG, "needShowCardfaceAdClose JSONException", false);
            } catch (NumberFormatException e) {
                LogC.warn(TAG, "needShowCardfaceAdClose NumberFormatException", false);
            }
        }
        LogC.debug(TAG, "needShowCardfaceAdClose needShowColseStr is empty", false);
        return isNeedShowClose;
    }
}
