/*
 * Sends two kinds of analytics events through NfcHianalyticsUtil.reportBiEvent, each a one-entry
 * map under an event id chosen by the caller. One records where the ad-setting page was opened
 * from; the other records which button was pressed on a welcome or personal dialog. Both log and
 * return when the context is null.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

/**
 * 钱包广告设置上报
 */
public class WalletPersonalHiAnalyticsUtil {

    public static final String LOG_TAG = "WalletPersonalHiAnalyticsUtil";

    public static final String AD_SETTING_FROM_SOURCE_EVENT_ID = "ad_setting_from_source";

    public static final String WELCOME_PAGE_BUTTON_CLICK_EVENT_ID = "welcome_page_button_click";
    public static final String WELCOME_PAGE_AGREE_BUTTON = "welcome_page_agree_button";
    public static final String WELCOME_PAGE_AGREE_CONTINUE_BUTTON = "welcome_page_agree_and_continue_button";
    public static final String WELCOME_PAGE_BASIC_MODE_BUTTON = "welcome_page_basic_mode_button";

    public static final String PERSONAL_DIALOG_BUTTON_CLICK_EVENT_ID = "personal_dialog_button_click";

    public static final String BUTTON_NAME_KEY = "button_name";
    public static final String AGREE_BUTTON_VALUE = "agree_button";
    public static final String SETTING_BUTTON_VALUE = "setting_button";

    /**
     * 钱包广告设置入口上报
     *
     * @param context    context
     * @param event      事件ID
     * @param fromSource 来源
     */
    public static void reportAdSettingFromSource(Context context, String event, String fromSource) {
        if (null == context) {
            LogC.e(LOG_TAG, "reportAdSettingFromSourceBI() context is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Stored under "from_source"; a null fromSource is put as a null value.
        params.put("from_source", fromSource);
        NfcHianalyticsUtil.reportBiEvent(context, event, params);
    }

    /**
     * 欢迎弹窗按钮上报
     *
     * @param context    context
     */
    public static void reportButtonClick(Context context, String event, String buttonValue) {
        if (null == context) {
            LogC.e(LOG_TAG, "reportAdSettingFromSourceBI() context is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Stored under "button_name" whatever the event id is.
        params.put(BUTTON_NAME_KEY, buttonValue);
        NfcHianalyticsUtil.reportBiEvent(context, event, params);
    }
}
