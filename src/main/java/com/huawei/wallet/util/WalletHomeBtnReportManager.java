/*
 * Builds analytics events for wallet home-page buttons, the membership entry and the
 * other-settings entry, and hands them to WalletHiAnalytics or NfcHianalyticsUtil. One lazily
 * created instance holds the application context and an openReport switch that each sending method
 * checks as its last step. The membership and other-setting reports start from
 * buildTimestampBuilder and append one pipe-separated field. The button report fills a key/value
 * map instead, and adds the device language from getLocalLanguage.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.HashMap;

public class WalletHomeBtnReportManager {
    public static final String LOG_TAG = "WalletHomeBtnReportManager";

    public static final String WALLET_HOMEPAGE_BTN_CLICK_ENENT_ID = "wallet_homepage_btn_click_event";
    // 打开
    public static final String FLAG_ON = "1";
    // 关闭
    public static final String FLAG_OFF = "2";

    public static final String DEFAULT_VALUE = "default";

    // 会员通行证事件ID
    public static final String MEMBERSHIP_EVENT_ID = "membership_eventid_entry_homepage";
    // 其他设置事件ID
    public static final String ABOUT_SETTING_EVENT_ID = "about_bi_eventid_entry_other_setting";

    public static final String OTHER_SETTING_REPORT_TYPE = "other_setting_report";
    public static final String MEMBERSHIP_REPORT_TYPE = "membership_card_report";

    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] lock = new byte[0];

    /**
     * volatile, so a thread that reads a non-null instance outside the lock also sees its
     * constructed fields.
     */
    public static volatile WalletHomeBtnReportManager instance;

    public Context context;

    /**
     * Starts true and is read by all three sending methods; when it is false they still build
     * their payload but send nothing.
     */
    public boolean openReport = true;

    public WalletHomeBtnReportManager(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity; a null argument throws a NullPointerException here.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; once the instance exists, later arguments are
     * ignored.
     */
    public static WalletHomeBtnReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WalletHomeBtnReportManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a builder already holding "|<millis>", which callers extend with further "|field"
     * segments.
     */
    public final StringBuilder buildTimestampBuilder() {
        StringBuilder logBuilder = new StringBuilder();
        long currentTime = System.currentTimeMillis();
        logBuilder.append("|").append(currentTime);
        return logBuilder;
    }

    public final String getLocalLanguage() {
        // Takes only the language part of the current configuration locale, such as "en" or "zh",
        // without the country.
        String localLanguage = context.getResources().getConfiguration().locale.getLanguage();
        LogC.info(LOG_TAG, "getLocalLanguage language : " + localLanguage, false);
        return localLanguage;
    }

    /**
     * Sends "|<millis>|<membershipEventType>" as a string event of type MEMBERSHIP_REPORT_TYPE,
     * with 0 as the first argument.
     */
    public void reportBiForMembership(String membershipEventType) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportBiForMembership context is null.", false);
            return;
        }
        StringBuilder eventParams = buildTimestampBuilder();
        eventParams.append("|").append(membershipEventType);
        if (openReport) {
            LogC.info(LOG_TAG, "reportBiForMembership openReport : " + openReport, false);
            WalletHiAnalytics.reportEvent(0, MEMBERSHIP_REPORT_TYPE, eventParams.toString());
        }
    }

    /**
     * Same shape as the membership report, so the payload is "|<millis>|<settingEventType>" under
     * OTHER_SETTING_REPORT_TYPE.
     */
    public void reportBiForOtherSetting(String settingEventType) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportBiForOtherSetting context is null.", false);
            return;
        }
        StringBuilder eventParams = buildTimestampBuilder();
        eventParams.append("|").append(settingEventType);
        if (openReport) {
            LogC.info(LOG_TAG, "reportBiForOtherSetting openReport : " + openReport, false);
            WalletHiAnalytics.reportEvent(0, OTHER_SETTING_REPORT_TYPE, eventParams.toString());
        }
    }

    public void reportHomeBtnClick(String actionId, String btnName, String viewName) {
        // Passes a null page level and an empty badge, so neither pageLevel nor showBadge appears
        // in the map.
        reportHomeBtnClickWithLevel(actionId, btnName, viewName, null, "");
    }

    public void reportHomeBtnClickWithLevel(String actionId, String btnName, String viewName, String pageLevel, String showBadge) {
        if (context == null) {
            LogC.warn(LOG_TAG, "reportWalletHomeBtnClick : context is null.", false);
            return;
        }
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put("actionId", actionId);
        reportData.put("btnName", btnName);
        // pageLevel is added only when it is non-null, so an empty string is still sent; showBadge
        // is skipped when it is null or empty.
        if (pageLevel != null) {
            reportData.put("pageLevel", pageLevel);
        }
        reportData.put("localLanguage", getLocalLanguage());
        reportData.put("viewName", viewName);
        if (!TextUtils.isEmpty(showBadge)) {
            reportData.put("showBadge", showBadge);
        }
        LogC.info(LOG_TAG, "reportWalletHomeBtnClick reportReceiptClick actionId " + actionId, false);
        if (openReport) {
            LogC.info(LOG_TAG, "reportWalletHomeBtnClick reportReceiptClick openReport " + openReport, false);
            // Sends with the context from BaseCommonContext, not the stored application context.
            NfcHianalyticsUtil.reportBiEvent(BaseCommonContext.getContext(), WALLET_HOMEPAGE_BTN_CLICK_ENENT_ID, reportData);
        }
    }
}
