/*
 * Reports clicks and actions on the wallet mine page in three forms. reportMineItemClick sends a
 * pipe-separated string under MINE_ITEM_CLICK_KEY via WalletHiAnalytics, taking its context from
 * PayCommonContext. reportMineActivityItem sends a two-key map via
 * NfcHianalyticsUtil.reportBiEvent, and reportMineHeartEvent fills a WalletHeartReportBean for
 * NfcHianalyticsUtil.reportHeartEvent. The map and bean paths also pass a readable summary to
 * ReportUtil under the same event id. reportEvent and reportWalletMineItemClickAction hand all
 * their arguments, in the same order, to reportMineHeartEvent.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.HashMap;

/**
 * 钱包我的界面软埋点统一上报
 */
public class WalletMineHiAnalyticsUtil {

    public static final String LOG_TAG = "WalletMineHiAnalyticsUtil";

    public static final String MINE_ITEM_CLICK_EVENT_ID = "wallet_mine_item_click";

    /**
     * Resolves to "wallet_mine_item_click_key"; reportMineItemClick uses this key as its event
     * type, not MINE_ITEM_CLICK_EVENT_ID.
     */
    public static final String MINE_ITEM_CLICK_KEY = MINE_ITEM_CLICK_EVENT_ID + "_key";

    public static final String DEFAULT_VALUE = "default";

    /**
     * 卡管安全设置点击上报id
     */
    public static final String SECURITY_SETTING_EVENT_ID = "wallet_mine_security_setting";

    /**
     * 钱包我的界面, 设置图标埋点id
     */
    public static final String MINE_SETTING_EVENT_ID = "wallet_mine_setting";

    /**
     * 钱包我的界面, 桌面快捷方式设置埋点id
     */
    public static final String DESKTOP_SHORTCUT_SETTING_EVENT_ID = "event_id_wallet_desktop_shortcut_setting";

    /**
     * 钱包我的界面, 便捷支付设置埋点id
     */
    public static final String CONVINCE_SETTING_EVENT_ID = "wallet_mine_convince_setting";

    /**
     * 我的界面, 我的奖章入口埋点ID
     */
    public static final String ACTION_MY_MEDAL_CLICK = "event_id_wallet_mine_my_medal_click";
    // 事件ID
    public static final String ACTION_MINE_EVENT001001 = "wallet_mine_001001";
    public static final String ACTION_MINE_EVENT001002 = "wallet_mine_001002";
    public static final String ACTION_MINE_EVENT001003 = "wallet_mine_001003";
    public static final String ACTION_MINE_EVENT001004 = "wallet_mine_001004";
    public static final String ACTION_MINE_EVENT001005 = "wallet_mine_001005";
    // 界面代码说明
    public static final int ACTION_CODE_FOR_SIX = 6;
    public static final int ACTION_CODE_FOR_SEVEN = 7;
    public static final int ACTION_CODE_FOR_THREE_A = 3;
    public static final int ACTION_CODE_FOR_THREE_B = 3;
    public static final int ACTION_CODE_FOR_THREE_C = 3;
    // 事件ID
    public static final String ACTION_MINE_EVENT003001 = "wallet_mine_003001";
    public static final String ACTION_MINE_EVENT003002 = "wallet_mine_003002";
    public static final String ACTION_MINE_EVENT003003 = "wallet_mine_003003";

    /**
     * 我的界面, Banner点击上报
     */
    public static final String MINE_BANNER_CLICK = "wallet_mine_banner_click";

    /**
     * 我的界面, Banner出现上报
     */
    public static final String MINE_BANNER_SHOW = "wallet_mine_banner_show";

    /**
     * 我的界面，更多设置入口点击上报
     */
    public static final String MINE_MORE_SETTING_CLICK = "mine_more_setting_click";

    /**
     * 我的界面，消息通知内容管理入口点击上报
     */
    public static final String MINE_NOTIFICATION_MANAGER_CLICK = "mine_notification_manager_click";

    /**
     * 我的界面，个性化内容推荐设置入口点击上报
     */
    public static final String MINE_PERSONALIZED_SETTING_CLICK = "mine_personalized_setting_click";

    /**
     * 我的界面，个性化内容推荐副标题入口点击上报
     */
    public static final String MINE_PERSONALIZED_SUBTITLE_CLICK = "mine_personalized_recomment_subtitle_click";

    public static final String MINE_PERSONALIZED_AD_CLICK = "mine_personalized_setting_ad_click";

    public static final String MINE_AD_LEARN_MORE_CLICK = "mine_ad_learn_more_click";

    public static final String ALGORITHM_RECOMMENDATION_EVENT_ID = "algorithm_recommendation_eventid";

    /**
     * Starts the pipe-separated payload with the current time in milliseconds.
     */
    public static StringBuilder buildTimestampBuilder() {
        StringBuilder logBuilder = new StringBuilder();
        long currentTime = System.currentTimeMillis();
        logBuilder.append("|").append(currentTime);
        return logBuilder;
    }

    public static void reportMineItemClick(String itemName) {
        // The context comes from PayCommonContext rather than an argument, and is used only to
        // decide whether to send.
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.warn(LOG_TAG, "reportMineItemClick context is null.", false);
            return;
        }
        StringBuilder eventParams = buildTimestampBuilder();
        eventParams.append("|").append(itemName);
        // The payload is "|<millis>|<itemName>".
        WalletHiAnalytics.reportEvent(0, MINE_ITEM_CLICK_KEY, eventParams.toString());
        LogC.info(LOG_TAG, "reportMineItemClick success :" + itemName, false);
    }

    /**
     * 软埋点上报
     *
     * @param eventId            eventId
     * @param currentActivityStr currentActivityStr
     * @param reportItemStr      reportItemStr
     */
    public static void reportMineActivityItem(Context context, String eventId, String currentActivityStr, String reportItemStr) {
        // The map holds exactly two keys, currentActivity and itemName, and the ReportUtil line
        // repeats them as text.
        HashMap<String, String> map = new HashMap<>();
        map.put("currentActivity", currentActivityStr);
        map.put("itemName", reportItemStr);
        NfcHianalyticsUtil.reportBiEvent(context, eventId, map);
        String logInfo = "currentActivity = " + currentActivityStr + ", itemName = "
                + reportItemStr;
        ReportUtil.builder(eventId)
                .message(logInfo)
                .report();
    }

    /**
     * 卡券埋点上报
     *
     * @param context          context
     * @param currentActivity  currentActivity
     * @param actionCode       actionCode
     * @param actionDesc       actionDesc
     * @param resultCode       resultCode
     * @param resultDesc       resultDesc
     * @param reportEventIdStr reportEventIdStr
     */
    public static void reportMineHeartEvent(Context context, String currentActivity, int actionCode,
                                            String actionDesc, int resultCode, String resultDesc, String reportEventIdStr) {
        // Both integer codes are stored as decimal strings, so an actionCode of 6 becomes "6"; the
        // ReportUtil line logs the five values in argument order.
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        // 用户进入的界面ID
        walletHeartReportBean.setReportValue11(currentActivity);
        // 事件码
        walletHeartReportBean.setReportValue13(String.valueOf(actionCode));
        // 事件描述
        walletHeartReportBean.setReportValue14(actionDesc);
        // 结果码
        walletHeartReportBean.setReportValue9(String.valueOf(resultCode));
        // 结果描述
        walletHeartReportBean.setReportValue8(resultDesc);
        NfcHianalyticsUtil.reportHeartEvent(context, walletHeartReportBean, reportEventIdStr);
        String logInfo = "currentActivity = " + currentActivity + ", actionCode = " + actionCode
                + ", actionDesc = " + actionDesc + ", resultCode = " + resultCode + " , resultDesc = " + resultDesc;
        ReportUtil.builder(reportEventIdStr)
                .message(logInfo)
                .report();
    }

    /**
     * A pass-through to reportMineHeartEvent with identical arguments.
     */
    public static void reportEvent(Context context, String currentActivity, int actionCode, String actionDesc, int resultCode,
            String resultDesc, String reportEventIdStr) {
        reportMineHeartEvent(context, currentActivity, actionCode, actionDesc, resultCode, resultDesc, reportEventIdStr);
    }

    /**
     * Also a pass-through to reportMineHeartEvent with identical arguments.
     */
    public static void reportWalletMineItemClickAction(Context context, String currentActivity, int actionCode, String actionDesc,
            int resultCode, String resultDesc, String reportEventIdStr) {
        reportMineHeartEvent(context, currentActivity, actionCode, actionDesc, resultCode, resultDesc, reportEventIdStr);
    }
}
