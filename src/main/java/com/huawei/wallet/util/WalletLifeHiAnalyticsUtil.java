/*
 * Reports wallet-life page events, such as city selection, weather cards, service cards, clicks
 * and HAG ability queries, through WalletHiAnalytics in two payload shapes. String events start
 * from buildTimestampBuilder and append event-specific fields. appendDeviceInfo then adds the
 * model, version code and page, and the event goes out via reportEvent with 0. Map events start
 * from buildCommonParams and go out via reportMapEvent with 1. Map events are sent only when
 * LicenseCommonUtil reports the agreement accepted, while string events check only for a null
 * context.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.os.Build;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

/**
 * 钱包生活数据上报
 */

public class WalletLifeHiAnalyticsUtil {

    public static final String LOG_TAG = "WalletLifeHiAnalyticsUtil";

    public static final String CITY_SELECT_EVENT_ID = "wallet_life_city_select_event";

    /**
     * 天气卡片热门城市点击
     */
    public static final String WEATHER_POPULAR_CITY_CLICK_EVENT_ID = "wallet_life_weather_popular_city_click_event";

    /**
     * 天气卡片历史城市点击
     */
    public static final String WEATHER_HISTORY_CITY_CLICK_EVENT_ID = "wallet_life_weather_history_city_click_event";

    /**
     * Starts every pipe-separated payload with the current time in milliseconds.
     */
    public static StringBuilder buildTimestampBuilder() {
        StringBuilder logBuilder = new StringBuilder();
        long currentTime = System.currentTimeMillis();
        logBuilder.append("|").append(currentTime);
        return logBuilder;
    }

    /**
     * Appends three trailing fields, so a payload ends "|<model>|<versionCode>|<page>"; a null
     * page is appended as the text "null".
     */
    public static void appendDeviceInfo(Context context, StringBuilder logBuilder, String page) {
        String model = Build.MODEL;
        logBuilder.append("|").append(model);
        int versionCode = PackageUtil.getVersionCode(context);
        logBuilder.append("|").append(versionCode);
        logBuilder.append("|").append(page);
    }

    /**
     * The LinkedHashMap keeps keys in insertion order: deviceType, version, time, then country.
     * country is left out when no account info is available, and callers add their own keys after
     * these.
     */
    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> commonParams = new LinkedHashMap<>();
        commonParams.put("deviceType", PhoneDeviceUtil.getDeviceType());
        commonParams.put("version", PackageUtil.getVersionName(context));
        commonParams.put("time", String.valueOf(System.currentTimeMillis()));
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            commonParams.put("country", accountInfo.getServiceCountryCode());
        }
        return commonParams;
    }

    /**
     * 上报城市切换事件
     */
    public static void reportCitySelectEvent(Context context, String locationCity, String selectCity) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportCitySelectEventByBind context is null or serviceId is empty", false);
            return;
        }
        // Without the accepted agreement nothing is built or sent; the call is only logged.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(LOG_TAG, "reportCitySelectEventByBind isAcceptAgreement false", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        commonParams.put("locationCity", locationCity);
        commonParams.put("selectCity", selectCity);
        WalletHiAnalytics.reportMapEvent(1, CITY_SELECT_EVENT_ID, commonParams);
        LogC.info(LOG_TAG, "reportCitySelectEventByBind success", false);
    }

    public static void reportLifeWeatherEvent(Context context, String eventId, String page) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportLifeWeatherEvent context is null.", false);
            return;
        }
        // The payload becomes "|<millis>|<eventId>|<model>|<versionCode>|<page>", so the event id
        // is both the event type and a field inside the string.
        StringBuilder eventParams = buildTimestampBuilder();
        eventParams.append("|").append(eventId);
        appendDeviceInfo(context, eventParams, page);
        WalletHiAnalytics.reportEvent(0, eventId, eventParams.toString());
        LogC.info(LOG_TAG, "reportLifeWeatherEvent success :" + eventId, false);
    }
    /**
     * Sends "|<millis>|<eventId>|<value>|<model>|<versionCode>|<page>"; value is a duration or
     * count (stay time, load time, 0 for a plain occurrence).
     */
    public static void reportLifeEvent(Context context, String eventId, long value, String page) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportLifeEvent context is null.", false);
            return;
        }
        StringBuilder eventParams = buildTimestampBuilder();
        eventParams.append("|").append(eventId).append("|").append(value);
        appendDeviceInfo(context, eventParams, page);
        WalletHiAnalytics.reportEvent(0, eventId, eventParams.toString());
    }

    /**
     * A click on a service card group: the card id and the clicked view's id, under the card
     * click event.
     */
    public static void reportClick(Context context, String serviceCardId, int viewId, String page) {
        // The arguments are remapped: viewId becomes the position field, and serviceCardId becomes
        // the desc field.
        reportClickEvent(context, page, viewId, serviceCardId, "wallet_life_service_card_click_event");
    }

    /**
     * Sends "|<millis>|<eventId>|<position>|<desc>|<model>|<versionCode>|<page>".
     */
    public static void reportClickEvent(Context context, String page, int position, String desc, String eventId) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportClickEvent context is null.", false);
            return;
        }
        StringBuilder eventParams = buildTimestampBuilder();
        eventParams.append("|").append(eventId).append("|").append(position).append("|").append(desc);
        appendDeviceInfo(context, eventParams, page);
        WalletHiAnalytics.reportEvent(0, eventId, eventParams.toString());
    }

    /**
     * Reports the HAG abilities a life page asked for; resultCode "0001" marks the query.
     */
    public static void reportLifeHAGEvent(Context context, String resultCode, String page, String abilityIds) {
        // A null context and an unaccepted agreement both return silently, with no log, unlike
        // reportCitySelectEvent.
        if (context == null || !LicenseCommonUtil.isAcceptAgreement()) {
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("resultCode", resultCode);
        params.put("page", page);
        params.put("abilityIds", abilityIds);
        WalletHiAnalytics.reportMapEvent(1, "wallet_life_hag_event", params);
    }

    /**
     * A service card item click: the card id and "itemId_value" of the clicked item.
     */
    public static void reportServiceCardEvent(Context context, String eventId, String page, String serviceCardId, String item) {
        if (context == null || !LicenseCommonUtil.isAcceptAgreement()) {
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("page", page);
        params.put("serviceCardId", serviceCardId);
        params.put("item", item);
        // The event id comes from the caller here, while the HAG and city reports use fixed ids.
        WalletHiAnalytics.reportMapEvent(1, eventId, params);
    }
}
