/*
 * Reports card package UI events to analytics. Each report method follows the same path: return
 * after logging if context is null, build a fresh map from buildCommonParams, add page keys such
 * as viewID, cardType or title, then send the event twice. It goes once as a JSON string through
 * WalletHiAnalytics.onReport and once as the map through onReportWithMap. Card numbers, issuer ids
 * and pass ids are masked through maskSensitiveId, and banner names through Anonymizer.l, before
 * they are put. Four static fields hold device details that the setters fill and every
 * buildCommonParams call reads, so they must be set before reporting. Until then both flags report
 * false and the model and ROM keys are left out.
 */
package com.huawei.wallet.customview.cardpackage.reversion.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class CardPackageReportUtils {
    /**
     * Values for the viewID key. Each report method either fixes one of these or takes a
     * fragmentName from its caller.
     */
    public static final String cardPackageActivityName = "CardPackageActivity";

    public static final String cardFragmentName = "CardFragment";
    public static final String idCardFragmentName = "IDCardFragment";
    public static final String ticketsFragmentName = "TicketsFragment";
    public static final String recentFragmentName = "RecentFragment";
    public static final String cardManagementPage = "card_management";

    /**
     * Event ids passed as eventName to WalletHiAnalytics. Some reports fix their event id; others
     * take it from the caller.
     */
    public static final String buttonClickEvent = "action_card_package_button_click";

    public static final String tabClickEvent = "action_card_package_tab_click";

    public static final String recentTicketCouponClickEvent = "action_card_package_recent_ticket_coupon_click";

    public static final String recentInvoiceClickEvent = "action_card_package_recent_invoice_click";

    public static final String recentEidIdCardsClickEvent = "action_card_package_recent_eid_id_cards_click";

    public static final String recentMembershipCardsClickEvent = "action_card_package_recent_membership_cards_click";

    public static final String recentEpCardsClickEvent = "action_card_package_recent_ep_cards_click";

    public static final String moreClickEvent = "action_card_package_more_click";

    public static final String bannerAddCardClickEvent = "action_card_package_banner_add_card_click";

    public static final String nfcCardClickEvent = "action_card_package_card_nfc_card_click";

    public static final String oneCardClickEvent = "action_card_package_card_one_card_click";

    public static final String passCardClickEvent = "action_card_package_card_pass_card_click";

    public static final String eidIdCardClickEvent = "action_card_package_eid_id_card_click";

    public static final String ticketCouponClickEvent = "action_card_package_ticket_coupon_click";

    public static final String invoiceClickEvent = "action_card_package_invoice_click";

    public static final String addCardActivityName = "AddCardActivity";

    public static final String addNewsCardsBannerClickEvent = "action_card_package_add_news_cards_banner_click";

    public static final String addNewsCardsItemClickEvent = "action_card_package_add_news_cards_item_click";

    /**
     * Action values. The four-argument reportClick stores its action under the groupType key.
     */
    public static final String addAction = "add";

    public static final String baseCardsManagePageClickEvent = "action_card_package_base_cards_manage_page_click";

    public static final String addToThisMachineAction = "add_to_this_machine";

    public static final String deleteFromThisMachineAction = "delete_from_this_machine";

    public static final String deleteFromCurrentAccountAction = "delete_from_current_account";

    public static final String baseCardManagerActivityName = "BaseCardManagerActivity";

    public static final String activityStayTimeEvent = "card_package_activity_stay_time_event";

    public static final String defaultValue = "default";

    public static final String TAG = "CARD_PACKAGE_" + CardPackageReportUtils.class.getSimpleName();

    /**
     * Written by the setters below and read on every buildCommonParams call. The booleans stay
     * false and the strings stay null until set.
     */
    public static boolean supportHce;
    public static boolean huaweiPayPhone;
    public static String deviceModel;
    public static String romVersion;

    /**
     * Builds a new map on each call, in insertion order: eventHappenedTime, uid, deviceId,
     * deviceType, version and transId. Then come country (only when account info exists),
     * language, the two flags as "true" or "false", and deviceModel and romVersion (only when
     * set). The uid is stored as it is, or as defaultValue when empty, whereas
     * BaseCardManagerReportUtil passes it through SHA.b.
     */
    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        long currentTime = System.currentTimeMillis();
        params.put("eventHappenedTime", "" + currentTime);
        String uid = AccountManager.getInstance().getUid();
        params.put("uid", TextUtils.isEmpty(uid) ? defaultValue : uid);
        String deviceId = PhoneDeviceUtil.getDeviceId(context);
        params.put("deviceId", deviceId);
        String deviceType = PhoneDeviceUtil.getDeviceType();
        params.put("deviceType", deviceType);
        int versionCode = PackageUtil.getVersionCode(context);
        params.put("version", "" + versionCode);
        String transId = ReportBiTransIdManager.getTransId();
        params.put("transId", transId);
        // getAccountInfo may return null, in which case the country key is left out rather than
        // put with null.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            params.put("country", accountInfo.getCountryCode());
        }
        params.put("language", LanguageUtil.getLanguage());
        params.put("isHuaweiPayPhone", String.valueOf(huaweiPayPhone));
        params.put("isSupportHCE", String.valueOf(supportHce));
        if (deviceModel != null) {
            params.put("deviceModel", deviceModel);
        }
        if (romVersion != null) {
            params.put("romVersion", romVersion);
        }
        return params;
    }

    /**
     * 卡包首页上的点击事件上报
     *
     * @param context
     * @param eventName 上报事件名
     * @param name      点击项名称
     */
    public static void reportActivityClick(Context context, String eventName, String name) {
        if (context == null) {
            LogC.e(TAG, "reportCardPackageActivityEventClick context is null.", false);
            return;
        }
        // Page keys are put after the common ones. A key that already existed would be overwritten
        // in place. None of viewID, name, cardType, cardPassId, cardNumber, title, issuerId,
        // groupType or _event_duration is a common key.
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", cardPackageActivityName);
        commonParams.put("name", name);
        // The JSON string is built from the map before the same map goes to onReportWithMap, so
        // both sends carry the same keys and values.
        WalletHiAnalytics.onReport(0, eventName, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, eventName, commonParams);
    }

    /**
     * 最近使用页面的卡片点击事件上报
     *
     * @param context
     * @param eventName  上报事件名
     * @param cardType   卡片类型
     * @param cardPassId 卡片passId
     * @param cardNumber 卡号
     */
    public static void reportRecentClick(Context context, String eventName, String cardType, String cardPassId, String cardNumber) {
        if (context == null) {
            LogC.e(TAG, "reportRecentEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", recentFragmentName);
        commonParams.put("cardType", cardType);
        // Both ids are masked first. For example, a 16-character id keeps 3 characters at each end
        // with four stars between, giving 10 characters.
        commonParams.put("cardPassId", maskSensitiveId(cardPassId));
        commonParams.put("cardNumber", maskSensitiveId(cardNumber));
        WalletHiAnalytics.onReport(0, eventName, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, eventName, commonParams);
    }

    /**
     * 带标题的点击事件上报
     *
     * @param context
     * @param eventName    上报事件名
     * @param fragmentName 页面名称
     * @param title        标题
     */
    public static void reportAddCardClick(Context context, String eventName, String fragmentName, String title) {
        if (context == null) {
            LogC.e(TAG, "reportRecentEventClick context is null.", false);
            return;
        }
        // viewID comes from the caller here instead of a fixed page name. reportTabClick and the
        // four-argument reportRecentCardClick also end up here.
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", fragmentName);
        commonParams.put("title", title);
        WalletHiAnalytics.onReport(0, eventName, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, eventName, commonParams);
    }

    /**
     * 卡片页面的卡片点击事件上报
     *
     * @param context
     * @param eventName  上报事件名
     * @param cardType   卡片类型
     * @param issuerId   发卡方ID
     * @param cardPassId 卡片passId
     */
    public static void reportCardClick(Context context, String eventName, String cardType, String issuerId, String cardPassId) {
        // Delegates with cardFragmentName as the viewID, so it differs from the six-argument
        // overload only in the page recorded.
        reportCardClick(context, eventName, cardType, issuerId, cardPassId, cardFragmentName);
    }

    /**
     * 票券页面的卡片点击事件上报
     *
     * @param context
     * @param eventName  上报事件名
     * @param cardType   卡片类型
     * @param cardPassId 卡片passId
     */
    public static void reportCardClick(Context context, String eventName, String cardType, String cardPassId) {
        // Unlike the five-argument overload, this one takes no issuerId and records
        // ticketsFragmentName as the viewID.
        if (context == null) {
            LogC.e(TAG, "reportRecentEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", ticketsFragmentName);
        commonParams.put("cardType", cardType);
        commonParams.put("cardPassId", maskSensitiveId(cardPassId));
        WalletHiAnalytics.onReport(0, eventName, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, eventName, commonParams);
    }

    /**
     * 证件页面的卡片点击事件上报
     *
     * @param context
     * @param cardType     卡片类型
     * @param cardIdentity 证件号
     */
    public static void reportIdCardClick(Context context, String cardType, String cardIdentity) {
        // The event id is fixed to eidIdCardClickEvent, and the masked identity number goes under
        // the cardNumber key.
        if (context == null) {
            LogC.e(TAG, "reportRecentEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", idCardFragmentName);
        commonParams.put("cardType", cardType);
        commonParams.put("cardNumber", maskSensitiveId(cardIdentity));
        WalletHiAnalytics.onReport(0, eidIdCardClickEvent, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, eidIdCardClickEvent, commonParams);
    }

    /**
     * "查看更多"点击事件上报
     *
     * @param context
     * @param fragmentName 页面名称
     * @param title        标题
     */
    public static void reportMoreClick(Context context, String fragmentName, String title) {
        // Fixed to moreClickEvent. reportTitleClick, the three-argument reportClick,
        // reportPageClick, reportCardPackageClick and reportEnterCardList all forward here.
        if (context == null) {
            LogC.e(TAG, "reportRecentEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", fragmentName);
        commonParams.put("title", title);
        WalletHiAnalytics.onReport(0, moreClickEvent, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, moreClickEvent, commonParams);
    }

    /**
     * 卡片管理页面的点击事件上报
     *
     * @param context
     * @param groupType 卡片分组类型
     * @param cardType  卡片类型
     * @param issuerId  发卡方ID
     */
    public static void reportBaseCardManageClick(Context context, String groupType, String cardType, String issuerId) {
        // Records baseCardManagerActivityName under the fixed baseCardsManagePageClickEvent. The
        // four-argument reportClick passes its action here as groupType.
        if (context == null) {
            LogC.e(TAG, "reportCardPackageActivityEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", baseCardManagerActivityName);
        commonParams.put("groupType", groupType);
        commonParams.put("cardType", cardType);
        commonParams.put("issuerId", maskSensitiveId(issuerId));
        WalletHiAnalytics.onReport(0, baseCardsManagePageClickEvent, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, baseCardsManagePageClickEvent, commonParams);
    }

    /**
     * 『添加新卡』页面的卡片项点击事件上报
     *
     * @param context
     * @param groupType 卡片分组类型
     * @param cardType  卡片类型
     * @param issuerId  发卡方ID
     */
    public static void reportAddNewsCardItemClick(Context context, String groupType, String cardType, String issuerId) {
        // Same keys as reportBaseCardManageClick, but with addCardActivityName as the viewID and
        // the add-news item event id.
        if (context == null) {
            LogC.e(TAG, "reportCardPackageActivityEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", addCardActivityName);
        commonParams.put("groupType", groupType);
        commonParams.put("cardType", cardType);
        commonParams.put("issuerId", maskSensitiveId(issuerId));
        WalletHiAnalytics.onReport(0, addNewsCardsItemClickEvent, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, addNewsCardsItemClickEvent, commonParams);
    }

    /**
     * 『添加新卡』页面的Banner点击事件上报
     *
     * @param context
     * @param name    Banner名称
     */
    public static void reportBannerClick(Context context, String name) {
        // The banner name goes through Anonymizer.l rather than maskSensitiveId. reportAddCard and
        // reportOverseaAddCard both forward here.
        if (context == null) {
            LogC.e(TAG, "reportCardPackageActivityEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", addCardActivityName);
        commonParams.put("name", Anonymizer.l(name));
        WalletHiAnalytics.onReport(0, addNewsCardsBannerClickEvent, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, addNewsCardsBannerClickEvent, commonParams);
    }

    /**
     * 页面停留时间上报
     *
     * @param context
     * @param eventName 上报事件名
     * @param time      停留时间
     */
    public static void reportActivityStayTime(Context context, String eventName, String time) {
        // time is stored under _event_duration as given, without parsing. No viewID is added, so
        // only eventName tells the pages apart.
        if (context == null) {
            LogC.e(TAG, "reportCardPackageActivityStayTime context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("_event_duration", time);
        WalletHiAnalytics.onReport(0, eventName, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, eventName, commonParams);
    }

    /**
     * Each setter replaces one static value used by later buildCommonParams calls. Setting
     * deviceModel or romVersion back to null drops its key from later reports.
     */
    public static void setSupportHce(boolean support) {
        supportHce = support;
    }

    public static void setHuaweiPayPhone(boolean support) {
        huaweiPayPhone = support;
    }

    public static void setDeviceModel(String model) {
        deviceModel = model;
    }

    public static void setRomVersion(String version) {
        romVersion = version;
    }

    // Other names callers use for the reports above.
    public static void reportRecentCardClick(Context context, String eventName, String cardType, String cardPassId, String cardNumber) {
        reportRecentClick(context, eventName, cardType, cardPassId, cardNumber);
    }

    public static void reportRecentCardClick(Context context, String eventName, String fragmentName, String title) {
        reportAddCardClick(context, eventName, fragmentName, title);
    }

    /**
     * reportCardPassClick and the five-argument reportEvent both reach the six-argument
     * reportCardClick, with cardFragmentName as the viewID.
     */
    public static void reportCardPassClick(Context context, String eventName, String cardType, String issuerId, String cardPassId) {
        reportCardClick(context, eventName, cardType, issuerId, cardPassId);
    }

    public static void reportEvent(Context context, String eventName, String cardType, String issuerId, String cardPassId) {
        reportCardClick(context, eventName, cardType, issuerId, cardPassId);
    }

    public static void reportPassClick(Context context, String eventName, String cardType, String cardPassId) {
        reportCardClick(context, eventName, cardType, cardPassId);
    }

    public static void reportEvent(Context context, String eventName, String name) {
        reportActivityClick(context, eventName, name);
    }

    /**
     * This and the two-argument reportCardClick both send buttonClickEvent with
     * CardPackageActivity as the viewID and name stored unmasked.
     */
    public static void reportClick(Context context, String name) {
        reportActivityClick(context, buttonClickEvent, name);
    }

    public static void reportCardClick(Context context, String name) {
        reportActivityClick(context, buttonClickEvent, name);
    }

    public static void reportClick(Context context, String action, String cardType, String issuerId) {
        reportBaseCardManageClick(context, action, cardType, issuerId);
    }

    // A title opens the group's list, as "more" does.
    public static void reportTitleClick(Context context, String fragmentName, String title) {
        reportMoreClick(context, fragmentName, title);
    }

    public static void reportClick(Context context, String fragmentName, String title) {
        reportMoreClick(context, fragmentName, title);
    }

    public static void reportPageClick(Context context, String fragmentName, String title) {
        reportMoreClick(context, fragmentName, title);
    }

    public static void reportCardPackageClick(Context context, String fragmentName, String title) {
        reportMoreClick(context, fragmentName, title);
    }

    public static void reportEnterCardList(Context context, String fragmentName, String title) {
        reportMoreClick(context, fragmentName, title);
    }

    /**
     * Sends tabClickEvent through reportAddCardClick, so the tab title is stored under title.
     */
    public static void reportTabClick(Context context, String fragmentName, String title) {
        reportAddCardClick(context, tabClickEvent, fragmentName, title);
    }

    public static void reportAddCard(Context context, String name) {
        reportBannerClick(context, name);
    }

    public static void reportOverseaAddCard(Context context, String name) {
        reportBannerClick(context, name);
    }

    /**
     * Always reports under activityStayTimeEvent, with time as the duration.
     */
    public static void reportPageDuration(Context context, String pageName, String time) {
        reportActivityStayTime(context, activityStayTimeEvent, time);
    }

    /**
     * Masks both issuerId and cardPassId; the given fragmentName becomes the viewID.
     */
    public static void reportCardClick(Context context, String eventName, String cardType, String issuerId, String cardPassId, String fragmentName) {
        if (context == null) {
            LogC.e(TAG, "reportRecentEventClick context is null.", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("viewID", fragmentName);
        commonParams.put("cardType", cardType);
        commonParams.put("issuerId", maskSensitiveId(issuerId));
        commonParams.put("cardPassId", maskSensitiveId(cardPassId));
        WalletHiAnalytics.onReport(0, eventName, new org.json.JSONObject(commonParams).toString());
        WalletHiAnalytics.onReportWithMap(0, eventName, commonParams);
    }

    /**
     * Returns "" for empty input and "****" for up to three characters. Otherwise it keeps
     * floor(len/5) characters at each end, with exactly four stars between whatever the hidden
     * length. Examples: "abcdefghij" -> "ab****ij", "abcd" -> "****", "abcde" -> "a****e". The
     * masked length therefore need not match the input.
     */
    public static String maskSensitiveId(String cardIdentity) {
        if (TextUtils.isEmpty(cardIdentity)) {
            return "";
        }
        int len = cardIdentity.length();
        if (len <= 3) {
            return "****";
        }
        // For positive len this equals len / 5 in integer division.
        int fifth = (int) Math.floor(len / 5.0);
        // Both substrings stay in range, since fifth never exceeds len / 5. A 16-character id
        // keeps 3 characters at each end, giving a 10-character result.
        return cardIdentity.substring(0, fifth) + "****" + cardIdentity.substring(len - fifth);
    }
}
