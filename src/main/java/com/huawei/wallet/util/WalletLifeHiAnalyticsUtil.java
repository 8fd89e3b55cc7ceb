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
     * Returns "|" plus the current millis, for example "|1234".
     */
    public static StringBuilder buildTimestampBuilder() {
        StringBuilder logBuilder = new StringBuilder();
        long currentTime = System.currentTimeMillis();
        logBuilder.append("|").append(currentTime);
        return logBuilder;
    }

    /**
     * Appends "|model|versionCode|page" in that fixed order, because the fields are read by
     * position.
     */
    public static void appendDeviceInfo(Context context, StringBuilder logBuilder, String page) {
        String model = Build.MODEL;
        logBuilder.append("|").append(model);
        int versionCode = PackageUtil.getVersionCode(context);
        logBuilder.append("|").append(versionCode);
        logBuilder.append("|").append(page);
    }

    /**
     * LinkedHashMap keeps insertion order: deviceType, version, time, then country. Country is
     * present only when account info exists.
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
        // No city event is sent until the user has accepted the agreement.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(LOG_TAG, "reportCitySelectEventByBind isAcceptAgreement false", false);
            return;
        }
        LinkedHashMap<String, String> commonParams = buildCommonParams(context);
        // The city keys are added after the common ones, so they come last. Reusing a common key
        // name here would overwrite it.
        commonParams.put("locationCity", locationCity);
        commonParams.put("selectCity", selectCity);
        WalletHiAnalytics.reportMapEvent(1, CITY_SELECT_EVENT_ID, commonParams);
        LogC.info(LOG_TAG, "reportCitySelectEventByBind success", false);
    }

    /**
     * eventId is used both as the event ID and as a field, giving
     * "|<millis>|<eventId>|<model>|<versionCode>|<page>".
     */
    public static void reportLifeWeatherEvent(Context context, String eventId, String page) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportLifeWeatherEvent context is null.", false);
            return;
        }
        StringBuilder eventParams = buildTimestampBuilder();
        eventParams.append("|").append(eventId);
        appendDeviceInfo(context, eventParams, page);
        WalletHiAnalytics.reportEvent(0, eventId, eventParams.toString());
        LogC.info(LOG_TAG, "reportLifeWeatherEvent success :" + eventId, false);
    }
}
