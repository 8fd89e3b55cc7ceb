/*
 * Static helpers for the free or promotional transit-card flow, with no instance state. Campaign
 * request values are read from the first entry of a server-supplied list. Locally held cards are
 * scanned through WalletTaManager to decide whether a pick-up page should open. Marks, flags and
 * timestamps are kept in NFCPreferences under fixed keys, so paired methods talk only through that
 * store: add/remove/get/has for "new_card_mark", save/clear/get for the amount-activity mark,
 * record/clear/expired for the low-balance popup. Push messages become notifications or a
 * background service start, and campaign outcomes are sent as analytics events.
 */
package com.huawei.wallet.transportationcard.function.activities.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.push.data.PushFreeCardMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushFreeCardOpenCardMessage;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.function.activities.activityservice.ActivityCardQuiescentService;
import com.huawei.wallet.transportationcard.function.activities.constant.BeaconConfigSwitch;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片服务请求相关公共部分处理
 */
public class ActivitiesCardUtil {
    public static final String TAG = "ActivitiesCardUtil";

    /**
     * String codes passed as event status values; finishActivityCardOpen, for example, sends
     * VALUE_ZERO to the gift-gotten report and VALUE_ONE as the pickup status.
     */
    public static final String VALUE_ONE = "1";

    public static final String VALUE_TWO = "2";

    public static final String VALUE_THREE = "3";

    public static final String VALUE_ZERO = "0";

    /**
     * Map key shared by reportActivityCardStatus, reportActivityCardStatusDetail and
     * reportPickupResult, so all three events carry the status under the same name.
     */
    public static final String STATUS_KEY = "status";

    public static final String RESULT_KEY = "result";

    public static final String RECIVE_TYPE_KEY = "reciveType";

    /**
     * Besides being a key name, this string is also the reciveType value that
     * createReciveSuccessDialog compares against to choose the ride wording and the close-button
     * report.
     */
    public static final String RIDE_TYPE_KEY = "rideType";

    /**
     * Used both to read the gift type from the NoPrePayCardUtil gift map and as the analytics key
     * for the gift type.
     */
    public static final String GIFT_KEY  = "gift";

    /**
     * 构建请求参数需要的活动ID
     * @param activitiesItems list
     * @return activityCode
     */
    public static String getRequestActivityCode(List<ActivitiesItem> activitiesItems) {
        // Only the first list entry is consulted; an empty list, a null first entry or a null
        // attribute map all give null here and an empty code back to the caller.
        ActivitiesItem bean = getActivitiesItem(activitiesItems);
        if (bean == null) {
            LogC.i(TAG, "getRequestActivityCode ActivitiesItem is null.");
            return "";
        }
        String activityCode = bean.getActivityCode();
        if (TextUtils.isEmpty(activityCode)) {
            LogC.i(TAG, "getRequestActivityCode activityCode is null.");
            return "";
        }

        return activityCode;
    }

    /**
     * 构建请求参数需要的礼品类型
     * @param activitiesItems list
     * @return giftType
     */
    public static String getRequestGiftType(List<ActivitiesItem> activitiesItems) {
        // Returns null only when no usable first item exists; otherwise getActivityAttr yields the
        // value or "" when the attribute is absent, so callers must treat null and "" separately.
        ActivitiesItem bean = getActivitiesItem(activitiesItems);
        if (bean == null) {
            LogC.i(TAG, "getRequestIssuerId ActivitiesItem is null.");
            return null;
        }

        // Looks up the "giftType" entry of the first item's attribute map.
        return getActivityAttr(bean, "giftType");
    }

    /**
     * 构建请求参数需要的发卡方ID
     * @param activitiesItems list
     * @return issuerId
     */
    public static String getRequestIssuerId(List<ActivitiesItem> activitiesItems) {
        // Same null-versus-empty contract as getRequestGiftType: null when no item, "" when the
        // item lacks "issuerId".
        ActivitiesItem bean = getActivitiesItem(activitiesItems);
        if (bean == null) {
            LogC.i(TAG, "getRequestIssuerId ActivitiesItem is null.");
            return null;
        }

        return getActivityAttr(bean, "issuerId");
    }

    /**
     * 构建请求参数需要的交易金额活动
     * @param activitiesItems list
     * @return transAmountActivity
     */
    public static String getRequestTransAmountActivity(List<ActivitiesItem> activitiesItems) {
        // Unlike the gift type and issuer lookups, both the missing-item case and the
        // missing-attribute case return "" here.
        ActivitiesItem bean = getActivitiesItem(activitiesItems);
        if (bean == null) {
            LogC.i(TAG, "getRequestIssuerId ActivitiesItem is null.");
            return "";
        }

        return getActivityAttr(bean, "transAmountActivity");
    }

    /**
     * 构建本地ta卡发卡方和状态集合
     * @return StringBuilder
     */
    public static StringBuilder buildTrafficCardKeys() {
        // Output is one "issuer;status;" pair per card of type 11, e.g. two such cards give
        // "A;1;B;5;". An empty builder means no cards or none of that type.
        StringBuilder keys = new StringBuilder();
        List<TACardInfo> cardInfoList = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardList();
        if (ListUtils.isEmpty(cardInfoList)) {
            return keys;
        }

        for (TACardInfo item : cardInfoList) {
            if (item == null) {
                continue;
            }

            // Cards of any other type are left out of the key string.
            if (item.getCardType() != 11) {
                continue;
            }

            keys.append(item.getBankIssuerId());
            keys.append(";");
            keys.append(item.getCardStatus());
            keys.append(";");
        }
        return keys;
    }

    /**
     * 是否需要获取新卡
     * @param context context
     * @return true/false
     */
    public static boolean hasNeedActivityCard(Context context) {
        // Reads the flag written by setHasNeedActivityCard; it defaults to false when the flag was
        // never set.
        return NFCPreferences.getInstance(context)
            .getBoolean("_is_has_need_activity_card", false);
    }

    /**
     * 本地交通卡列表是否有免费卡
     * @param context 上下文
     * @param freeCardId 请求参数
     * @return true/false
     */
    public static boolean hasFreeCardInTrafficList(Context context, String freeCardId) {
        // An empty id can never match, so no server query is made for it.
        if (TextUtils.isEmpty(freeCardId)) {
            return false;
        }
        boolean isHasFreeCard = false;

        QueryTrafficCardListRequest request = new QueryTrafficCardListRequest();
        // The query flag "0" is passed as is to the card-list request; the activity cards in its
        // result are then scanned for the requested free-card id.
        request.setQueryFlag("0");
        TransportCommonCardServer server = new TransportCommonCardServer(context);
        List<ActivityCardInfo> localCardList = server.queryTrafficCardList(request).getActivityCards();

        if (ListUtils.isEmpty(localCardList)) {
            return false;
        }

        // Linear scan that stops at the first card whose free-card id equals the requested one.
        for (ActivityCardInfo item : localCardList) {
            if (TextUtils.equals(freeCardId, item.getFreeCardId())) {
                isHasFreeCard = true;
                break;
            }
        }
        return isHasFreeCard;
    }

    /**
     * 免预充卡跳转领卡页面
     * @param activity activity
     * @param issuerId String
     * @param mainChannel String
     * @param subChannel String
     * @return boolean
     */
    public static boolean gotoBindBusCardAddActivityOnlyNoPrePay(final Activity activity, final String issuerId,
        final String mainChannel, final String subChannel) {
        // Only issuers the router marks as no-prepay continue; for any other issuer, or an empty
        // one, nothing opens and false is returned.
        if (!StringUtil.isEmpty(issuerId) && IssuerInfoUtils.isNoPrePayCardByRouter(issuerId)) {
            List<TACardInfo> taCardInfoList =
                WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardList();
            TrafficCardListItem card = new TrafficCardListItem();
            if (!ListUtils.isEmpty(taCardInfoList)) {
                // Keeps the local cards of type 11 that belong to this issuer; only the first
                // match is inspected below.
                List<TACardInfo> taCardInfoListFilter = taCardInfoList.stream().filter(taCardInfo ->
                    isCardMatchIssuerType11(issuerId, taCardInfo)).collect(Collectors.toList());
                if (!ListUtils.isEmpty(taCardInfoListFilter)) {
                    TACardInfo localCard = taCardInfoListFilter.get(0);
                    // A matching local card blocks the jump unless its status is 38. When the
                    // status is 38, its extra info is carried into the page item. With no local
                    // match, the page still opens without extra info.
                    if (localCard.getCardStatus() != 38) {
                        LogTransUtil.info(TAG, "hasGotoBindBusCardAddActivityOnlyNoPrePay, local noPrePayCard status:"
                            + localCard.getCardStatus());
                        return false;
                    } else {
                        card.setCardExtraInfo(localCard.getCardExtraInfo());
                    }
                }
            }
            // Cached gift data for the issuer supplies gift type, free-card id and activity code.
            // When the map is null or empty, the page opens without activity card info.
            Map<String, String> giftCardInfo = NoPrePayCardUtil.getGiftCardInfo(issuerId);
            if (giftCardInfo != null && !giftCardInfo.isEmpty()) {
                ActivityCardInfo activityCardInfo = new ActivityCardInfo();
                activityCardInfo.setGiftType(giftCardInfo.get(GIFT_KEY));
                activityCardInfo.setFreeCardId(giftCardInfo.get("freeCardId"));
                activityCardInfo.setActivityCode(giftCardInfo.get("activityCode"));
                card.setActivityCardInfo(activityCardInfo);
            }
            card.setIssuerId(issuerId);
            SafeIntent intent = new SafeIntent(new Intent());
            // Channel extras are added only when non-empty, so the target page sees them as absent
            // rather than blank.
            if (!StringUtil.isEmpty(mainChannel)) {
                intent.putExtra("mainChannel", mainChannel);
            }
            if (!StringUtil.isEmpty(subChannel)) {
                intent.putExtra("subChannel", subChannel);
            }

            // subChannel is passed both as an intent extra and as the jump helper's own argument.
            PickUpCardUtil.jumpToBindBusCardAddActivityWithIntent(intent, activity, subChannel, card);
            return true;
        } else {
            LogTransUtil.info(TAG, "hasGotoBindBusCardAddActivityOnlyNoPrePay, no noPrePayCard.");
            return false;
        }
    }

    /**
     * 本地卡列表中指定发卡方从属性为某些状态   true：本地卡列表中有
     * @param issuerId String
     * @param status int
     * @return boolean
     */
    public static boolean hasNoPrePayCardWithStatus(String issuerId, int status) {
        // Returns true only if some local card has both exactly the given status and the given
        // issuer; an empty issuer or empty card list gives false.
        if (StringUtil.isEmpty(issuerId)) {
            return false;
        }
        List<TACardInfo> cardTypeEleven =
            WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardList();
        if (ListUtils.isEmpty(cardTypeEleven)) {
            return false;
        }
        // Despite the variable name, every local card is checked, not only type 11;
        // isCardMatchStatusAndId compares status and issuer only.
        return cardTypeEleven.stream().anyMatch(taCardInfo -> isCardMatchStatusAndId(status, issuerId, taCardInfo));
    }

    /**
     * 是否存在new card类型的marks
     * @param context context
     * @return true/false
     */
    public static boolean hasNewCardMark(Context context) {
        // True when the comma-separated mark list kept by addNewCardMark holds at least one
        // character.
        return !TextUtils.isEmpty(NFCPreferences.getInstance(context)
            .getString("new_card_mark", ""));
    }

    /**
     * ta 需办卡的卡片，没发过，只能走最后的领取流程
     * @param activity activity
     * @return true/false
     */
    public static boolean gotoOnlyNoPrePayPromoCardFromTa(final Activity activity) {
        // Handles the home entry case where exactly one card of type 11 exists locally and it is
        // in status 38; the page then opens from cached gift data alone.
        List<TACardInfo> taCardInfoList =
            WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardList();
        if (ListUtils.isEmpty(taCardInfoList)) {
            LogTransUtil.info(TAG, "hasOnlyNoPrePayPromoCardFromTa, no ta.");
            return false;
        }
        List<TACardInfo> cardTypeEleven = taCardInfoList.stream().filter(
            taCardInfo -> isCardTypeEleven(taCardInfo)).collect(Collectors.toList());
        // Two or more type-11 cards, or one in another status, fall through to false without
        // opening anything.
        if (cardTypeEleven.size() == 1 && cardTypeEleven.get(0).getCardStatus() == 38) {
            TrafficCardListItem card = new TrafficCardListItem();
            TACardInfo tmpTa = cardTypeEleven.get(0);
            Map<String, String> giftCardInfo = NoPrePayCardUtil.getGiftCardInfo(tmpTa.getBankIssuerId());
            // Without a cached gift for that card's issuer there is nothing to claim, so no page
            // opens.
            if (giftCardInfo == null || giftCardInfo.isEmpty()) {
                LogTransUtil.info(TAG, "hasOnlyNoPrePayPromoCardFromTa, no promo active cache.");
                return false;
            }
            ActivityCardInfo activityCardInfo = new ActivityCardInfo();
            activityCardInfo.setGiftType(giftCardInfo.get(GIFT_KEY));
            activityCardInfo.setFreeCardId(giftCardInfo.get("freeCardId"));
            activityCardInfo.setActivityCode(giftCardInfo.get("activityCode"));
            card.setActivityCardInfo(activityCardInfo);
            card.setIssuerId(tmpTa.getBankIssuerId());

            card.setCardExtraInfo(tmpTa.getCardExtraInfo());

            SafeIntent intent = new SafeIntent(new Intent());
            // from_type 3 and the fixed "from_view_home" channel tell the pick-up page this launch
            // came from the home path rather than from a push or another entry.
            intent.putExtra("from_type", 3);
            PickUpCardUtil.jumpToBindBusCardAddActivityWithIntent(intent, activity, "from_view_home",
                card);
            return true;
        }
        LogTransUtil.info(TAG, "hasOnlyNoPrePayPromoCardFromTa, no trans ta.");
        return false;
    }

    /**
     * 是否是其它fromview
     * @param fromView 请求参数
     * @return true/false
     */
    public static boolean isOtherFromView(String fromView) {
        // True for any source other than the four named entry points; null and empty also count as
        // "other".
        return !TextUtils.equals("from_view_home", fromView)
            && !TextUtils.equals("from_view_double_click_swipe", fromView)
            && !TextUtils.equals("from_view_push", fromView)
            && !TextUtils.equals("from_view_oobe", fromView);
    }

    /**
     * 卡列表里面是否有指定issuerId卡片或者openissuerIds里面的任意一个卡片
     * @param issuerId issuerId
     * @param openIssuerIds openIssuerIds
     * @return true/false
     */
    public static boolean isLocationHasCard(Context context, String issuerId, String openIssuerIds) {
        // Missing context or issuer answers true, i.e. treated as "already has a card", while an
        // empty card list answers false.
        if (context == null || TextUtils.isEmpty(issuerId)) {
            LogC.i(TAG, "isLocationHasCard params is null.");
            return true;
        }
        boolean isIssuerIdExist = false;
        boolean isOpenIssuerIdsExist = false;
        List<TACardInfo> cardInfoList = WalletTaManager.getOrInitInstance(context).getCardList();
        if (ListUtils.isEmpty(cardInfoList)) {
            LogC.i(TAG, "isLocationHasCard TA list is null.");
            return false;
        }

        for (TACardInfo info : cardInfoList) {
            if (info == null) {
                continue;
            }
            // Only cards in group 2 are compared; cards in other groups never count as a match.
            if (2 == info.getCardGroup()) {
                if (issuerId.equals(info.getBankIssuerId())) {
                    isIssuerIdExist = true;
                    break;
                } else {
                    // "ALL" makes any group-2 card match. Otherwise the card's issuer is looked up
                    // in the openIssuerIds string via TransportCommonUtil.containsIssuerId.
                    if ("ALL".equals(openIssuerIds)
                        || TransportCommonUtil.containsIssuerId(openIssuerIds, info.getBankIssuerId())) {
                        isOpenIssuerIdsExist = true;
                        break;
                    }
                }
            }
        }

        // The loop breaks on the first hit, so at most one of the two flags is true when logged.
        LogC.d(TAG, "isLocationHasCard, issuerId:" + issuerId + ", openIssuerIds:" + openIssuerIds
            + ", isIssuerIdExist:" + isIssuerIdExist + ", isOpenIssuerIdsExist:" + isOpenIssuerIdsExist);
        return isIssuerIdExist || isOpenIssuerIdsExist;
    }

    /**
     * 是否非主页和oobe和侧键
     * @param fromView fromView
     * @return true/false
     */
    public static boolean isNotHomeOobeOrSwipe(String fromView) {
        return !TextUtils.equals("from_view_home", fromView)
            && !TextUtils.equals("from_view_oobe", fromView)
            && !TextUtils.equals("from_view_double_click_swipe", fromView);
    }

    /**
     * 判断toast是否需要弹出
     * @param context context
     * @param issuerId issuerId
     * @param allShowNum allShowNum
     * @param intervalNum intervalNum
     * @param timeType timeType
     * @return true/false
     */
    public static boolean isNeedShowToast(Context context, String issuerId, String allShowNum, String intervalNum, String timeType) {
        // allShowNum is the lifetime cap, intervalNum the minimum gap (default 1) and timeType the
        // unit handed to TimeUtil.getTimeDiffByUnit.
        if (context == null || TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(allShowNum)) {
            return false;
        }
        LogC.i(TAG, "isNeedShowToast issuerId : " + issuerId + " allShowNum : " + allShowNum
            + " intervalNum : " + intervalNum);
        String nowTime = TimeUtil.formatDateString("yyyy-MM-dd HH:mm:ss");
        // The per-issuer value is stored as "lastShowTime;shownCount".
        String key = issuerId + "_activitycard_toast_data";
        String oldTime = NFCPreferences.getInstance(context).getString(key, "");
        LogC.i(TAG, "isNeedShowToast oldTime : " + oldTime);
        // The first request for an issuer always shows the toast and stores the current time with
        // count 1.
        if (TextUtils.isEmpty(oldTime)) {
            oldTime = nowTime + ";" + "1";
            NFCPreferences.getInstance(context).putString(key, oldTime);
            return true;
        } else {
            try {
                String[] times = oldTime.split(";");
                String lastTime = null;
                int lastNum = 0;
                // A value without ";" keeps lastNum at 0, so only the time gap and cap are
                // checked.
                if (times.length >= 1) {
                    lastTime = times[0];
                }
                if (times.length >= 2) {
                    if (!TextUtils.isEmpty(times[1])) {
                        lastNum = Integer.parseInt(times[1]);
                    }
                }

                long betweenTime = TimeUtil.getTimeDiffByUnit(nowTime, lastTime, timeType);

                LogC.i(TAG, "isNeedShowToast lastShowTime : " + lastTime + " nowTime : " + nowTime
                    + " betweenTime : " + Math.abs(betweenTime) + " showNum : " + lastNum);
                // Example: cap "3", interval "2", stored count 1. A gap of 3 units passes (3 > 2
                // and 3 > 1), stores "now;2" and returns true; a gap of exactly 2 returns false.
                // The absolute value makes the check ignore which time is earlier.
                if (Math.abs(betweenTime) > Long.parseLong(TextUtils.isEmpty(intervalNum) ? "1" : intervalNum)
                    && Integer.parseInt(allShowNum) > lastNum) {
                    lastNum = lastNum + 1;
                    oldTime = nowTime + ";" + lastNum;
                    NFCPreferences.getInstance(context).putString(key, oldTime);
                    return true;
                }
                return false;
            } catch (NumberFormatException e) {
                LogC.e(TAG, "isNeedShowToast parseInt error.");
            }
        }
        return false;
    }

    /**
     * 是否存在红点marks
     * @param context context
     * @return true/false
     */
    public static boolean hasRedHotMark(Context context) {
        // True when saveRedHotMark has stored any non-empty key.
        return !TextUtils.isEmpty(NFCPreferences.getInstance(context)
            .getString("red_hot_mark", ""));
    }

    /**
     * 是否需要在交通码首页弹出领取卡弹窗
     * @param context 上下文
     * @return true: 需要弹出领取卡弹窗
     */
    public static boolean isUserNeedShowActivateTips(Context context) {
        // Both flags live in NFCPreferences and are written by setHasNeedActivityCard and
        // setJumpFromHomeServer respectively.
        boolean isUserHasActivateCards = NFCPreferences.getInstance(context)
            .getBoolean("_is_has_need_activity_card", false);
        boolean isJumpFromHome = NFCPreferences.getInstance(context)
            .getBoolean("_is_jump_from_homeserver", false);

        LogC.i(TAG, "isUserNeedShowActivateTips -- isUserHasActivateCards " + isUserHasActivateCards
            + " isJumpFromHome : " + isJumpFromHome);
        // True only when a card is waiting to be claimed and the user did not arrive by a jump
        // from the home server.
        return isUserHasActivateCards && !isJumpFromHome ? true : false;
    }

    /**
     * 跳转到我的卡列表
     * @param activity 当前activty
     * @param issuerId issuerId
     * @param fromView 来源页面
     */
    public static void jumpToTrafficMainActivity(Activity activity, String issuerId, String fromView) {
        // These two values are markers rather than real issuer ids, so they open the plain card
        // list without any card-specific extras.
        if (TextUtils.equals(issuerId, "inCloud") || TextUtils.equals(issuerId, "inOtherDevice")) {
            TransportJumpUtil.openMyTrafficCard(activity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("fromView", fromView);
        // isRefreshCloud is sent as the string "true", not a boolean extra, so the receiver must
        // read it as a string.
        bundle.putString("isRefreshCloud", "true");
        Intent moto = new Intent();
        moto.setAction("com.huawei.wallet.trans.MAIN");
        // The action intent is limited to the wallet package, so no other app can resolve it.
        ActivityUtil.setIntentPackage(moto, "com.huawei.wallet");
        moto.putExtras(bundle);
        SafeStartTransActivityUtil.startActivitySafely(activity, moto);
    }

    /**
     * 卡片类型和发卡方ID是否匹配
     * @param issuerId
     * @param taCardInfo
     * @return boolean
     */
    public static boolean isCardMatchIssuerType11(String issuerId, TACardInfo taCardInfo) {
        // The issuer is the receiver of equals, so a null issuerId throws while a null card issuer
        // simply fails the match.
        return taCardInfo.getCardType() == 11 && issuerId.equals(taCardInfo.getBankIssuerId());
    }

    /**
     * 卡片状态和发卡方ID是否匹配
     * @param status
     * @param issuerId
     * @param taCardInfo
     * @return boolean
     */
    public static boolean isCardMatchStatusAndId(int status, String issuerId, TACardInfo taCardInfo) {
        // Requires an exact status match and the same issuer; used as the stream predicate in
        // hasNoPrePayCardWithStatus.
        return taCardInfo.getCardStatus() == status && issuerId.equals(taCardInfo.getBankIssuerId());
    }

    /**
     * 卡片类型是否匹配
     * @param taCardInfo
     * @return boolean
     */
    public static boolean isCardTypeEleven(TACardInfo taCardInfo) {
        return taCardInfo.getCardType() == 11;
    }

    /**
     * 启动quiescent 服务
     * @param context 上下文
     * @param freeCardInfo 请求参数
     */
    public static void startActivityCardService(Context context, PushFreeCardOpenCardMessage freeCardInfo) {
        // The three message fields are copied into extras read by ActivityCardQuiescentService;
        // the issuer is stored under "issueId", not "issuerId".
        Intent new_intent = new Intent();
        new_intent.putExtra("issueId", freeCardInfo.getIssueId());
        new_intent.putExtra("freeCardId", freeCardInfo.getFreeCardId());
        new_intent.putExtra("activitycode", freeCardInfo.getActivityCode());
        new_intent.setClass(context, ActivityCardQuiescentService.class);

        // This flag is set before the service is started, so it is already true even if the start
        // call then throws.
        BasePreferences.getInstance(context).putBoolean2("openActivitycardQuiescentServiceStartKey", true);
        HianalyticsUtil.reportSegmented("service", "ActivityCardQuiescentService to start.");
        LogC.i(TAG,"ActivityCardQuiescentService is start.");

        // When Util.isEnabled() is true the service is started in the foreground and told so
        // through the "foreground" extra; otherwise a plain startService is used.
        if (Util.isEnabled()) {
            new_intent.putExtra("foreground", true);
            context.startForegroundService(new_intent);
        } else {
            context.startService(new_intent);
        }
    }

    /**
     * 查询刷卡领取免费卡开关配置
     * @param context 上下文
     * @param  issuerId
     * @return BeaconConfigSwitch
     */
    public static BeaconConfigSwitch querySwipeRechargeSwitch(Context context, String issuerId) {
        WalletCardInfoDBManager manage = WalletCardInfoDBManager.getInstance(context);
        // Reads the "swipeRecharge" extras stored for the issuer; only the first entry is parsed.
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extras =
            manage.getIssuerExtraList(issuerId, "swipeRecharge");
        if (extras == null || extras.isEmpty()
            || StringUtil.isEmptyIgnoreBlank(extras.get(0).getExtraValue(), true)) {
            // Null means either no config or a blank value; callers cannot tell this apart from
            // malformed JSON, which also yields null.
            return null;
        }
        BeaconConfigSwitch beacon = null;
        try {
            JSONObject extraValue = new JSONObject(extras.get(0).getExtraValue());
            beacon = new BeaconConfigSwitch(extraValue);
        } catch (JSONException e) {
            LogC.i(TAG, "querySwipeRechargeSwitch exception");
        }
        return beacon;
    }

    /**
     * 清理余额不足弹窗，重置标识
     * @param context context
     * @param issuerId issuerId
     */
    public static void clearInsufficientBalancePopTime(Context context, String issuerId) {
        // Removing this key makes isInsufficientBalancePopExpired return true on its next call.
        String key = issuerId + "_insufficient_balance_popwindows";
        NFCPreferences.getInstance(context).remove(key);
    }

    /**
     * 删除new card mark
     * @param context context
     * @param key key
     */
    public static void removeNewCardMark(Context context, String key) {
        // Marks are kept as one comma-separated string, e.g. "A,B,C"; removing "B" rewrites it as
        // "A,C".
        String oldMarks = NFCPreferences.getInstance(context).getString("new_card_mark", "");
        // The contains check is a substring test, so it only skips clearly absent keys; the loop
        // below removes exact entries only.
        if (TextUtils.isEmpty(oldMarks) || !oldMarks.contains(key)) {
            return;
        }
        String[] cardMarks = oldMarks.split(",");
        StringBuffer buffer = new StringBuffer();
        boolean isHaveMark = false;
        // Every entry equal to the key is dropped, so duplicates added by addNewCardMark all go in
        // one call.
        for (String item : cardMarks) {
            if (TextUtils.equals(item, key)) {
                isHaveMark = true;
            } else {
                if (buffer.length() > 0) {
                    buffer.append("," + item);
                } else {
                    buffer.append(item);
                }
            }
        }
        // The list is always rewritten. The transportation card list is refreshed only when an
        // exact entry was removed; for "AB,C" and key "A" the value stays the same and nothing
        // refreshes.
        NFCPreferences.getInstance(context).putString("new_card_mark", buffer.toString());
        if (isHaveMark) {
            LogicApiFactory.createCardManager(context).refreshCardList("transportationCard");
        }
    }

    /**
     * 记录余额不足弹窗记录时间
     * @param context context
     * @param issuerId issuerId
     */
    public static void recordInsufficientBalancePopTime(Context context, String issuerId) {
        String nowTime = TimeUtil.formatDateString("yyyy-MM-dd HH:mm:ss");
        String key = issuerId + "_insufficient_balance_popwindows";
        // Stores the current time under the per-issuer key later compared in
        // isInsufficientBalancePopExpired.
        NFCPreferences.getInstance(context).putString(key, nowTime);
    }

    /**
     * 增加new card mark
     * @param context context
     * @param key key
     */
    public static void addNewCardMark(Context context, String key) {
        // Appends without checking for an existing entry, so adding "A" twice gives "A,A".
        String oldMarks = NFCPreferences.getInstance(context).getString("new_card_mark", "");
        if (TextUtils.isEmpty(oldMarks)) {
            NFCPreferences.getInstance(context).putString("new_card_mark", key);
        } else {
            NFCPreferences.getInstance(context)
                .putString("new_card_mark", oldMarks + "," + key);
        }
    }

    /**
     * 增加发卡方new card mark
     * @param context context
     * @param issuerId issuerId
     */
    public static void addNewCardMarkByIssuer(Context context, String issuerId) {
        // Issuer info comes from the local card database; without it, or with a blank card number,
        // no mark is added.
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (issuerInfo == null) {
            return;
        }
        String serverCardNo = issuerInfo.getIssuerCardNo();

        if (StringUtil.isEmptyIgnoreBlank(serverCardNo, true)) {
            return;
        }
        // The stored card number is passed through BusCardNumUtil.getCardNum with mode 2 so the
        // mark matches the form later passed to removeNewCardMark.
        String cardNum = BusCardNumUtil.getCardNum(context, serverCardNo, 2);
        addNewCardMark(context, cardNum);
    }

    /**
     * 增加红点活动
     * @param context context
     * @param dingDangCard dingDangCard
     * @param cardId cardId
     */
    public static void saveTransAmountActivityMark(Context context, String dingDangCard, String cardId) {
        // Both parts are required; the mark is a single slot, so a new save replaces any earlier
        // mark, including a three-part one.
        if (TextUtils.isEmpty(dingDangCard) || TextUtils.isEmpty(cardId)) {
            return;
        }
        // Two-part form "card|cardId", unlike the three-part form written by
        // saveTransAmountActivityMarkFull.
        String key = dingDangCard + "|" + cardId;
        NFCPreferences.getInstance(context).putString("new_transAmountActivity_mark", key);
    }

    /**
     * 构造服务端response
     * @param statusCode statusCode
     * @param resultDesc resultDesc
     * @return DistributeCardResponse
     */
    public static DistributeCardResponse buildDistributeResponse(int statusCode, String resultDesc) {
        // Builds a local response object so callers can report a result without a server reply.
        DistributeCardResponse response = new DistributeCardResponse();
        response.setReturnCode(statusCode);
        response.setResultDesc(resultDesc);

        return response;
    }

    /**
     * 增加红点活动
     * @param context context
     * @param dingDangCard dingDangCard
     * @param cardId cardId
     * @param endTime endTime
     */
    public static void saveTransAmountActivityMarkFull(Context context, String dingDangCard, String cardId,
        String endTime) {
        // Three-part form "card|cardId|endTime" in the same slot as saveTransAmountActivityMark;
        // all three parts must be non-empty.
        if (TextUtils.isEmpty(dingDangCard) || TextUtils.isEmpty(cardId) || TextUtils.isEmpty(endTime)) {
            return;
        }
        String key = dingDangCard + "|" + cardId + "|" + endTime;
        NFCPreferences.getInstance(context).putString("new_transAmountActivity_mark", key);
    }

    /**
     * 清理红点活动
     * @param context context
     */
    public static void clearTransAmountActivityMark(Context context) {
        // Writes "" rather than removing the key, so getTransAmountActivityMark then returns "".
        NFCPreferences.getInstance(context).putString("new_transAmountActivity_mark", "");
    }

    /**
     * 保存非静默开卡发卡方
     * @param context context
     * @param value 静默开卡失败的发卡方标志
     */
    public static void saveQuientBadOpenCard(Context context, String value) {
        // The value is later split on ","; getBadOpenCardIssuerId returns an issuer only when the
        // value has exactly two comma-separated parts.
        NFCPreferences.getInstance(context).putString("quient_bad_open_card", value);
    }

    /**
     * 领卡成功提示框
     * @param context context
     * @param fromView fromView
     * @param reciveType reciveType
     * @param listener listener
     * @param imageUrl imageUrl
     */
    public static Dialog createReciveSuccessDialog(final Context context, final String fromView,
        final String reciveType, View.OnClickListener listener, String imageUrl) {
        // Returns null when imageUrl is empty, so callers must check the result before showing it.
        final Dialog dialog = new Dialog(context, R.style.DialogFullScreenStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.recive_card_success_dialog_layout, null);
        ImageView getCouponsView = (ImageView) view.findViewById(R.id.imageview_get_coupons);
        // Back can dismiss the dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        if (!TextUtils.isEmpty(imageUrl)) {
            WalletImageRequest imageRequest = new WalletImageRequest(false, "ActivitiesCardUtil_creatReciveSuccessDialog_imageview_get_coupons", context, getCouponsView);
            WalletImageLoader.load(imageRequest.setImageUrl(imageUrl));
            // The image's accessibility text says "receive card" for the ride type and "activate
            // now" for any other type.
            if (TextUtils.equals(RIDE_TYPE_KEY, reciveType)) {
                getCouponsView.setContentDescription(context.getString(R.string.transportation_recive_card));
            } else {
                getCouponsView.setContentDescription(context.getString(R.string.transportation_activate_now));
            }
            getCouponsView.setOnClickListener(listener);
            View backView = (ImageView) view.findViewById(R.id.imageview_get_coupons_close);
            backView.setContentDescription(context.getString(R.string.transportation_entrust_recharge_close));
            backView.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Only the ride type reports the close action, as pickup status "3".
                    if (RIDE_TYPE_KEY.equals(reciveType)) {
                        reportPickupResult(context, "3", fromView);
                    }
                    // Forwards the click to the analytics click hook after the dialog handling.
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else {
            LogC.i(TAG, "creatReciveSuccessDialog picUrl is empty");
            return null;
        }
        return dialog;
    }

    /**
     * 保存红点活动
     * @param context context
     * @param key key
     */
    public static void saveRedHotMark(Context context, String key) {
        // Single slot; a new key replaces the old one and hasRedHotMark checks it.
        NFCPreferences.getInstance(context).putString("red_hot_mark", key);
    }

    /**
     * 活动卡状态上报
     * @param context context
     * @param status status
     * @param source source
     * @param activityCardInfo activityCardInfo
     */
    public static void reportActivityCardStatus(Context context, String status, String source,
        ActivityCardInfo activityCardInfo) {
        // Nothing is reported without card info; the other fields may still be null and are put
        // into the map as is.
        if (activityCardInfo == null) {
            return;
        }
        // Insertion order fixes the order of fields in the reported event.
        LinkedHashMap map = new LinkedHashMap();
        map.put(STATUS_KEY, status);
        map.put("source", source);
        map.put("activityCode", activityCardInfo.getActivityCode());
        map.put("freeCardId", activityCardInfo.getFreeCardId());
        map.put(GIFT_KEY, activityCardInfo.getGiftType());
        NfcHianalyticsUtil.reportTrafficEvent(context, "Transportation_Function_ActivityCard_Status", map);
    }

    /**
     * 设置是否需要获取新卡
     * @param context 上下文环境
     * @param isNeed 是否需要获取新卡
     */
    public static void setHasNeedActivityCard(Context context, boolean isNeed) {
        // Writes the flag read by hasNeedActivityCard and isUserNeedShowActivateTips.
        NFCPreferences.getInstance(context).putBoolean("_is_has_need_activity_card", isNeed);
    }

    /**
     * 活动卡状态上报
     * @param context context
     * @param status status
     * @param source source
     * @param activityCode activityCode
     * @param freeCardId freeCardId
     */
    public static void reportActivityCardStatusDetail(Context context, String status, String source,
        String activityCode, String freeCardId) {
        // Same event name and field order as reportActivityCardStatus, but without the gift type
        // field.
        LinkedHashMap map = new LinkedHashMap();
        map.put(STATUS_KEY, status);
        map.put("source", source);
        map.put("activityCode", activityCode);
        map.put("freeCardId", freeCardId);
        NfcHianalyticsUtil.reportTrafficEvent(context, "Transportation_Function_ActivityCard_Status", map);
    }

    /**
     * 设置是否需要首页领卡，弹窗提示
     * @param context 上下文
     * @param isJump 是否其他页面跳转而来
     */
    public static void setJumpFromHomeServer(Context context, boolean isJump) {
        // True suppresses the claim popup in isUserNeedShowActivateTips even when a card is
        // waiting.
        NFCPreferences.getInstance(context).putBoolean("_is_jump_from_homeserver", isJump);
    }

    /**
     * docheckdistributecard check结果上报
     * @param statusCode statusCode
     * @param resultDesc resultDesc
     * @param isLocationSuccess isLocationSuccess
     * @param fromView fromView
     */
    public static void reportDistributeCardResult(Context context, int statusCode, String resultDesc,
        boolean isLocationSuccess, String fromView) {
        // Reports with no step timings, so the event carries no "times" field.
        reportDistributeCardResultDetail(context, statusCode, resultDesc, isLocationSuccess, null, fromView);
    }

    /**
     * 服务推送显示通知栏
     * @param context context
     * @param freeCardInfo freeCardInfo
     */
    @HAInstrumented
    public static void showFreeCardNotification(Context context, PushFreeCardMessage freeCardInfo) {
        // Nothing is posted when the user has turned off the wallet message channel.
        if (!NotificationManageUtil.isChannelSwitchOn(context, "hw_wallet_message_service")) {
            LogC.i(TAG, "showFreeCardNotification is null.");
            return;
        }

        if (freeCardInfo == null) {
            LogC.i(TAG, "showFreeCardNotification is null.");
            return;
        }

        String issuerId = freeCardInfo.getIssuerId();
        String status = freeCardInfo.getStatus();
        String context_value = freeCardInfo.getContent();
        String activityCode = freeCardInfo.getActivityCode();
        String userIdHashCode = freeCardInfo.getUserId();
        // Every field must be non-empty; context is checked after its first use above by the
        // channel lookup.
        if (context == null || StringUtil.isAnyEmpty(true, issuerId, status, context_value,
            activityCode, userIdHashCode)) {
            LogC.i(TAG, "showFreeCardNotification params is null.");
            return;
        }

        String userId = AccountManager.getInstance().getUserId2();
        if (TextUtils.isEmpty(userId)) {
            LogC.i(TAG, "user is not login.");
            return;
        }
        // The push names its target user, and it is shown only when that user is the one logged
        // in, so a message for another account on this device is dropped.
        if (!TextUtils.equals(userId, userIdHashCode)) {
            LogC.i(TAG, "user is not match.");
            return;
        }
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.setAction("com.huawei.wallet.action.traffic.main.RECIVE_CARD");
        intent.putExtra("activityCode", activityCode);
        intent.putExtra("fromView", "from_view_push");
        intent.putExtra("activityCardStatus", status);
        intent.putExtra("traffic_card_issuerId", issuerId);
        // The receiver gets the user id's String.hashCode() as an int rather than the id itself.
        intent.putExtra("activityUserIdHashCode", userIdHashCode.hashCode());
        SafeIntent safeIntent = new SafeIntent(intent);
        // These analytics hooks wrap the standard PendingIntent creation and receive the same
        // arguments, so the intent, request code and flags must stay in sync with the real call.
        NotificationInstrumentation.handleIntentByGetActivity(context, 0, safeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a later push
        // replaces the extras of an earlier one still on screen.
        PendingIntent pi = PendingIntent.getActivity(context, 0, safeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pi, context, 0, safeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotifyMgr = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

        String PUSH_NOTIFY_CHANNEL = "hw_wallet_message_service";
        // Creating the channel on every call is harmless on Android because an existing channel
        // with the same id is kept and only its name is updated.
        NotificationChannel notificationChannel = new NotificationChannel(PUSH_NOTIFY_CHANNEL,
            NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"),
            NotificationManager.IMPORTANCE_DEFAULT);
        mNotifyMgr.createNotificationChannel(notificationChannel);

        // The title is a fixed string, and the message text is used both as the short text and as
        // the expanded big-text body.
        Notification newNotification = new Notification.Builder(context, PUSH_NOTIFY_CHANNEL)
            .setContentTitle("Huawei Pay")
            .setContentText(context_value)
            .setAutoCancel(true)
            .setContentIntent(pi)
            .setStyle(new Notification.BigTextStyle().bigText(context_value))
            .setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon)
            .build();

        // The notification id is fixed at 208, so each new push replaces the previous notification
        // instead of stacking.
        mNotifyMgr.notify(208, newNotification);
        NotificationInstrumentation.onNotifyEvent(mNotifyMgr, 208, newNotification);
    }

    /**
     * docheckdistributecard check结果上报
     * @param statusCode statusCode
     * @param resultDesc resultDesc
     * @param isLocationSuccess isLocationSuccess
     * @param timeMap timeMap 所有时间
     * @param fromView fromView
     */
    public static void reportDistributeCardResultDetail(Context context, int statusCode, String resultDesc,
        boolean isLocationSuccess, Map<String, Long> timeMap, String fromView) {
        LinkedHashMap map = new LinkedHashMap();

        // Only the text before the first comma is reported, e.g. "timeout,detail" becomes
        // "timeout".
        if (resultDesc.contains(",")) {
            resultDesc = resultDesc.substring(0, resultDesc.indexOf(","));
        }
        map.put("distributResultCode", String.valueOf(statusCode)); // 本地报卡判定结果码
        map.put("distributResultMsg", resultDesc); // 本地报卡判定结果说明
        // The location source is "gps" when locating succeeded, otherwise "dmp".
        map.put("distributLocationFrom", isLocationSuccess ? "gps" : "dmp"); // 位置信息来源

        StringBuilder costTime = new StringBuilder();
        // Timings are flattened to "key:value;" pairs in map iteration order, e.g.
        // {"gps":120,"req":300} gives "gps:120;req:300;"; with a null map the field is left out.
        if (timeMap != null) {
            for (Map.Entry<String, Long> item : timeMap.entrySet()) {
                if (item == null) {
                    continue;
                }
                costTime.append(item.getKey());
                costTime.append(":");
                costTime.append(item.getValue());
                costTime.append(";");
            }

            map.put("times", costTime.toString()); // 显示各步骤耗时
        }
        map.put("channel", fromView); // 来源页面
        LogC.i(TAG, "doReportDistributeCardResult resultCode:" + statusCode
            + ";resultMsg:" + resultDesc + ";isLocationSuccess:" + isLocationSuccess
            + ";times:" + costTime.toString() + ";"+ "fromview:" + fromView);
        NfcHianalyticsUtil.reportTrafficEvent(context, "Transportation_Function_Distribute_Result", map);
    }

    /**
     * 免费卡获取成功
     * @param status status
     * @param freeCardId freeCardId
     * @param issuerId issuerId
     * @param activityCode activityCode
     */
    public static void reportGiftCardGotten(Context context, String status, String freeCardId, String issuerId,
        String activityCode) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("source", "localOpenCard");

        // Empty activity code and free-card id are sent as "" so the event always has those
        // fields; the issuer id is sent unchanged.
        if (TextUtils.isEmpty(activityCode)) {
            activityCode = "";
        }
        map.put("activityCode", activityCode); // 营销活动id

        if (TextUtils.isEmpty(freeCardId)) {
            freeCardId = "";
        }
        map.put("freeCardId", freeCardId); // 免费卡id
        map.put("issue_id", issuerId); // 公交发卡方issuerId

        NfcHianalyticsUtil.reportTrafficEvent(context, "Transportation_Function_Gift_Card_Getted", map);
    }

    /**
     * 领卡结果上报
     */
    public static void reportPickupResult(Context context, String freeType, String fromView) {
        // The result is always "0" here; only the status varies, e.g. "1" on finishing and "3" on
        // closing the success dialog.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(STATUS_KEY, freeType);
        map.put(RESULT_KEY, "0");
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Transportation_Function_Pickup_Result",
            fromView, map);
    }

    /**
     * 获取首个有效活动
     * @param activitiesItems list
     * @return ActivitiesItem
     */
    public static ActivitiesItem getActivitiesItem(List<ActivitiesItem> activitiesItems) {
        // Only the first entry counts. An entry with no attribute map is treated as missing, which
        // lets callers use getActivityAttr() directly afterwards.
        if (activitiesItems.size() <= 0) {
            LogC.i(TAG, "getActivitiesItem has no activity for this city.");
            return null;
        }
        ActivitiesItem bean = activitiesItems.get(0);
        if (bean == null || bean.getActivityAttr() == null) {
            LogC.i(TAG, "getActivitiesItem ActivitiesItem is null.");
            return null;
        }

        return bean;
    }

    /**
     * 读取活动属性
     * @param bean ActivitiesItem
     * @param activityAttrKey activityAttrKey
     * @return 属性值
     */
    public static String getActivityAttr(ActivitiesItem bean, String activityAttrKey) {
        String ret = "";
        // Any missing input or attribute gives "", never null, so callers can compare the result
        // without a null check.
        if (bean != null && bean.getActivityAttr() != null && !TextUtils.isEmpty(activityAttrKey)) {
            ret = bean.getActivityAttr().get(activityAttrKey);
            if (TextUtils.isEmpty(ret)) {
                ret = "";
            }
        }
        return ret;
    }

    /**
     * 读取静默开卡失败的发卡方ID
     * @param context context
     * @return String
     */
    public static String getBadOpenCardIssuerId(Context context) {
        // Expects the "issuer,second" form written through saveQuientBadOpenCard; e.g. "X,Y" gives
        // "X", while "X" or "X,Y,Z" gives "".
        String tmpIssuerAndSecretVer = getQuientBadOpenCard(context);
        if (!TextUtils.isEmpty(tmpIssuerAndSecretVer)) {
            String[] tmpArrays = tmpIssuerAndSecretVer.split(",");
            if (tmpArrays.length == 2) {
                return tmpArrays[0];
            }
        }
        return "";
    }

    /**
     * 读取提前领卡所在地信息
     * @param activitiesItems list
     * @return baseLocationIds
     */
    public static String getBaseLocationIds(List<ActivitiesItem> activitiesItems) {
        ActivitiesItem bean = getActivitiesItem(activitiesItems);
        if (bean == null) {
            LogC.i(TAG, "getBaseLocationIds bean is null.");
            return "";
        }
        // Safe to call get directly because getActivitiesItem already rejected items without an
        // attribute map.
        String baseLocationIds = bean.getActivityAttr().get("baseLocationIds");
        if (TextUtils.isEmpty(baseLocationIds)) {
            LogC.i(TAG, "getBaseLocationIds baseLocation is null.");
            return "";
        }

        return baseLocationIds;
    }

    /**
     * 读取交易金额活动请求参数
     * @param activitiesItems list
     * @return amountActivityPPId
     */
    public static String getBaseTransAmountIds(List<ActivitiesItem> activitiesItems) {
        ActivitiesItem bean = getActivitiesItem(activitiesItems);
        if (bean == null) {
            LogC.i(TAG, "getBaseTransAmountIds bean is null.");
            return "";
        }
        // Reads "amountActivityPPId"; a missing or empty value gives "".
        String amountActivityPPId = bean.getActivityAttr().get("amountActivityPPId");
        if (TextUtils.isEmpty(amountActivityPPId)) {
            LogC.i(TAG, "getBaseTransAmountIds baseTransAmountIds is null.");
            return "";
        }

        return amountActivityPPId;
    }

    /**
     * 判断距上次弹窗是否超过七天
     * @param context context
     * @param issuerId issuerId
     * @return true/false
     */
    public static boolean isInsufficientBalancePopExpired(Context context, String issuerId) {
        // The gap is measured in days from the time stored by recordInsufficientBalancePopTime.
        String nowTime = TimeUtil.formatDateString("yyyy-MM-dd HH:mm:ss");
        String key = issuerId + "_insufficient_balance_popwindows";
        String lastTime = NFCPreferences.getInstance(context).getString(key, "");
        // An issuer never recorded, or one cleared by clearInsufficientBalancePopTime, counts as
        // expired so the popup may show.
        if (TextUtils.isEmpty(lastTime)) {
            return true;
        }
        long betweenTime = TimeUtil.getTimeDiffByUnit(nowTime, lastTime, "DAY");
        // Strictly more than seven days: a gap of 8 returns true and a gap of 7 returns false; the
        // absolute value ignores which time is earlier.
        if (Math.abs(betweenTime) > 7) {
            return true;
        }
        return false;
    }

    /**
     * 本地ID
     * @param context context
     * @return sb
     */
    public static StringBuilder buildTaCardIds(Context context) {
        // Unlike buildTrafficCardKeys, every non-null local card is included regardless of type,
        // and only its issuer is written, e.g. "A;B;".
        StringBuilder keys = new StringBuilder();

        if (context == null) {
            return keys;
        }
        List<TACardInfo> cardInfoList = WalletTaManager.getOrInitInstance(context).getCardList();
        if (ListUtils.isEmpty(cardInfoList)) {
            return keys;
        }

        for (TACardInfo item : cardInfoList) {
            if (item == null) {
                continue;
            }

            keys.append(item.getBankIssuerId());
            keys.append(";");
        }

        return keys;
    }

    /**
     * 获取new card mark
     * @param context context
     * @return marks
     */
    public static String getNewCardMark(Context context) {
        // Raw comma-separated mark list; "" when none.
        return NFCPreferences.getInstance(context)
            .getString("new_card_mark", "");
    }

    /**
     * 获取红点活动
     * @param context context
     * @return marks
     */
    public static String getTransAmountActivityMark(Context context) {
        // Either the two-part or three-part "|" form, or "" after clearing.
        return NFCPreferences.getInstance(context)
            .getString("new_transAmountActivity_mark", "");
    }

    /**
     * 获取红点marks
     * @param context context
     * @return marks
     */
    public static String getRedHotMark(Context context) {
        return NFCPreferences.getInstance(context)
            .getString("red_hot_mark", "");
    }

    /**
     * 是否需要静默开卡
     * @param activitiesItems list
     * @return true/false
     */
    public static boolean isQuiescentSwitchOn(List<ActivitiesItem> activitiesItems) {
        ActivitiesItem bean = getActivitiesItem(activitiesItems);
        if (bean == null) {
            LogC.i(TAG, "getRequestIssuerId ActivitiesItem is null.");
            return false;
        }

        // Only the exact attribute value "true" turns silent opening on; a missing attribute gives
        // "" and so false.
        return TextUtils.equals("true", getActivityAttr(bean, "quiescentSwitch"));
    }

    /**
     * 获取请求参数requestId
     * @param order TrafficOrder
     * @return requestId
     */
    public static String getRequestIdFromOrder(TrafficOrder order) {
        // A null order gives "", while pickRequestIdFromApplyOrders can return null, so callers
        // may receive either.
        if (order == null) {
            return "";
        }

        List<ApplyOrder> orderList = order.getApplyOrders();
        // A payment order on the order takes priority over the apply orders, even when apply orders
        // are present.
        if (order.getPaymentOrder() != null) {
            return order.getPaymentOrder().getRequestId();
        } else if (orderList == null || orderList.size() < 1) {
            return "";
        } else {
            return pickRequestIdFromApplyOrders(orderList, order);
        }
    }

    /**
     * 从orderlist获取服务器下发的requestId
     * @param applyOrderList applyOrderList
     * @param order order
     * @return requestId
     */
    public static String pickRequestIdFromApplyOrders(List<ApplyOrder> applyOrderList, TrafficOrder order) {
        // Scans all apply orders; a later order of the same kind replaces an earlier one, so the
        // last of each kind wins.
        ApplyOrder successOrder = null;
        ApplyOrder failOrder = null;
        ApplyOrder singleTImeOrder = null;
        for (ApplyOrder item : applyOrderList) {
            // Product "0" always counts as success. "2" is kept as the fallback failure and "8" as
            // the single-time order. Any other product counts as success only when it has an
            // expire time or the order status is "12".
            if (!"0".equals(item.getProductId())) {
                if ("2".equals(item.getProductId())) {
                    failOrder = item;
                    continue;
                } else if ("8".equals(item.getProductId())) {
                    singleTImeOrder = item;
                    continue;
                } else if (TextUtils.isEmpty(item.getExpireTime()) && !"12".equals(order.getStatus())) {
                    continue;
                }
            }

            successOrder = item;
        }
        // Priority is success, then failure, then single-time. Example: products ["2", "5" with
        // expire time] return the "5" order's id; only a "2" and an "8" return the "2" order's id.
        if (successOrder != null) {
            return successOrder.getOrderId();
        } else if (failOrder != null) {
            return failOrder.getOrderId();
        } else if (singleTImeOrder != null) {
            return singleTImeOrder.getOrderId();
        }
        // No qualifying order yields null rather than "".
        return null;
    }

    /**
     * 读取未静默开卡的发卡方记录
     * @param context context
     * @return BAD_OPEN_CARD_ISSUER
     */
    public static String getQuientBadOpenCard(Context context) {
        // Raw value kept by saveQuientBadOpenCard; "" when never set.
        return NFCPreferences.getInstance(context).getString("quient_bad_open_card", "");
    }
    /**
     * Same contract as getActivityAttr: "" for any missing value.
     */
    public static String getActivityAttrValue(ActivitiesItem bean, String activityAttrKey) {
        return getActivityAttr(bean, activityAttrKey);
    }

    public static String getBadQuientCard(Context context) {
        return getQuientBadOpenCard(context);
    }

    /**
     * Gives the issuer part of the stored silent-open failure value, or "".
     */
    public static String getActivityIssuerId(Context context) {
        return getBadOpenCardIssuerId(context);
    }

    /**
     * Removes by exact entry and refreshes the card list only when something was removed.
     */
    public static void removeNewOpenCardMark(Context context, String cardNum) {
        removeNewCardMark(context, cardNum);
    }

    public static void saveActivityCardNo(Context context, String cardNum) {
        addNewCardMark(context, cardNum);
    }

    /**
     * Both this and notifyCardIssued add the same mark for the issuer's card number.
     */
    public static void onCardIssued(Context context, String issuerId) {
        addNewCardMarkByIssuer(context, issuerId);
    }

    public static void notifyCardIssued(Context context, String issuerId) {
        addNewCardMarkByIssuer(context, issuerId);
    }

    public static String getActivityTips(Context context) {
        return getRedHotMark(context);
    }

    /**
     * Returns every local card's issuer as "A;B;", with no type or status filter.
     */
    public static StringBuilder getUndoIssuerIds(Context context) {
        return buildTaCardIds(context);
    }

    /**
     * True when a local card of the issuer has exactly the given status.
     */
    public static boolean hasActivityType(String issuerId, int status) {
        return hasNoPrePayCardWithStatus(issuerId, status);
    }

    public static void openCardDetail(Activity activity, String issuerId, String fromView) {
        jumpToTrafficMainActivity(activity, issuerId, fromView);
    }

    public static void handleFreeCardPush(Context context, PushFreeCardMessage freeCardInfo) {
        showFreeCardNotification(context, freeCardInfo);
    }

    /**
     * Sets the start flag in BasePreferences and launches the service with the push fields.
     */
    public static void handleFreeCardOpenCardPush(Context context, PushFreeCardOpenCardMessage freeCardInfo) {
        startActivityCardService(context, freeCardInfo);
    }

    /**
     * Stores "issuerId|txnType|activityId" in the three-part slot; calling it again replaces the
     * earlier mark.
     */
    public static void handleTransAmountActivityPush(Context context, String txnType, String activityId, String issuerId) {
        saveTransAmountActivityMarkFull(context, issuerId, txnType, activityId);
    }

    /**
     * Sends two events in order: the gift-gotten report with the card ids, then a pickup result
     * with status "1".
     */
    public static void finishActivityCardOpen(Activity activity, String fromView, String freeCardId, String issuerId, String activityCode) {
        reportGiftCardGotten(activity, VALUE_ZERO, freeCardId, issuerId, activityCode);
        reportPickupResult(activity, VALUE_ONE, fromView);
    }

    /** The issuer whose activity card was just issued, kept until the card list has shown it. */
    public static String getActivateIssuerId(Context context) {
        return NFCPreferences.getInstance(context).getString("activate_issuer_id", "");
    }

    /**
     * Writes the key read by getActivateIssuerId; an empty value makes hasActivateCard false.
     */
    public static void setActivateIssuerId(Context context, String issuerId) {
        NFCPreferences.getInstance(context).putString("activate_issuer_id", issuerId);
    }

    public static void saveActivityIssuerId(Context context, String issuerId) {
        setActivateIssuerId(context, issuerId);
    }

    /**
     * True whenever a non-empty issuer was stored through setActivateIssuerId or
     * saveActivityIssuerId.
     */
    public static boolean hasActivateCard(Context context) {
        return !TextUtils.isEmpty(getActivateIssuerId(context));
    }

    /** Keeps the aid of the card the traffic home page shows now. */
    public static void saveCurrentCard(Context context, String cardAid) {
        NFCPreferences.getInstance(context)
            .putString(com.huawei.pay.storage.sp.PreferencesKeys.TRAFFIC_CARD_HOME_CURRENT_CARD, cardAid);
    }
}
