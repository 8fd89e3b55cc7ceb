package com.huawei.wallet.business.bancomat.util;

import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

/**
 * Bancomat Report function
 *
 */

public class BancomatReportUtil {

    /**
     * ActionID：sdk initialize
     */
    public static final String SDK_INITIALIZE_ACTION = "sdk initialize";

    /**
     * ActionID:check WSE state
     */
    public static final String SDK_CHECK_WSE_STATE_ACTION = "sdk check WSE state";

    /**
     * ActionID：open card status
     */
    public static final String SDK_OPEN_CARD_STATUS_ACTION = "sdk open card status";

    /**
     * ActionID：enroll card
     */
    public static final String SDK_ENROLL_CARD_ACTION = "sdk enroll card";

    /**
     * ActionID：process Incoming message
     */
    public static final String SDK_PROCESS_INCOMING_MESSAGE_ACTION = "sdk process Incoming message";

    /**
     * EventName：add card success
     */
    public static final String ADD_CARD_SUCCESS = "add card success";

    /**
     * EventName：add card progress
     */
    public static final String ADD_CARD_PROGRESS = "add card progress";

    /**
     * EventName：add card failed
     */
    public static final String ADD_CARD_FAILED = "add card failed";

    /**
     * EventName：delete card failed
     */
    public static final String DELETE_CARD_FAILED = "delete card failed";

    /**
     * EventName：delete card success
     */
    public static final String DELETE_CARD_SUCCESS = "delete card success";


    /**
     * EventName：Intesa APP verification failed
     */
    public static final String VERIFY_INTESA_APP_FAILED = "verify_intesa_app_failed";

    /**
     * Reporting modules
     */
    public static final String BANCOMAT_MODULE_NAME = "Bancomat";

    /**
     * Common event reporting
     *
     * @param actionId      action id
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportAction(String actionId, String digitalCardId, String event, String desc) {
        // LinkedHashMap keeps the fields in insertion order.
        LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
        hiAnalyticsMap.put("actionId", actionId);
        // The id is reduced to the part between its markers, and an id without them is reported as
        // "".
        hiAnalyticsMap.put("digitalCardId", IDVAndActiveCardUtil.parseDigitalCardId(digitalCardId));
        // Here the event goes under "result"; reportSdkOperation uses "event" and "desc" instead.
        hiAnalyticsMap.put("result", event);
        hiAnalyticsMap.put("msg", desc);
        // This is the time of reporting, not the time of the event being reported.
        hiAnalyticsMap.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        WalletReportUtil.reportOperationEventForChart(BANCOMAT_MODULE_NAME, hiAnalyticsMap);
    }

    /**
     * Report active card
     *
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportActiveCard(String digitalCardId, String event, String desc) {
        // Goes through reportAction like the other wrappers; only the actionId differs.
        String actionID = "active_card";
        reportAction(actionID, digitalCardId, event, desc);
    }

    /**
     * Report add card
     *
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportAddCard(String digitalCardId, String event, String desc) {
        reportAction("add_card", digitalCardId, event, desc);
    }

    /**
     * Report Back Press
     *
     * @param pageName page Name
     */
    public static void reportBackPress(String pageName) {
        // No card id is sent, so the page name is the only context.
        LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
        hiAnalyticsMap.put("actionId", "action_back_press");
        hiAnalyticsMap.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        hiAnalyticsMap.put("pageName", pageName);
        WalletReportUtil.reportOperationEventForChart(BANCOMAT_MODULE_NAME, hiAnalyticsMap);
    }

    /**
     * Report delete card
     *
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportDeleteCard(String digitalCardId, String event, String desc) {
        reportAction("delete_card", digitalCardId, event, desc);
    }

    /**
     * Report verify intesa app failed
     *
     * @param desc description
     */
    public static void reportVerifyIntesaAppFailed(String desc) {
        // Sends no actionId and no timestamp. The literal matches VERIFY_INTESA_APP_FAILED but is
        // not read from it, so changing the constant does not change this report.
        LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
        hiAnalyticsMap.put("event", "verify_intesa_app_failed");
        hiAnalyticsMap.put("desc", desc);
        WalletReportUtil.reportOperationEventForChart(BANCOMAT_MODULE_NAME, hiAnalyticsMap);
    }

    /**
     * Report payment
     *
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportPayment(String digitalCardId, String event, String desc) {
        reportAction("payment", digitalCardId, event, desc);
    }

    /**
     * Report replenish suk
     *
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportReplenishSuk(String digitalCardId, String event, String desc) {
        reportAction("replenish_suk", digitalCardId, event, desc);
    }

    /**
     * Report sdk interface state
     *
     * @param walletId      walletId
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportSdkOperation(String walletId, String digitalCardId, String event, String desc) {
        LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
        hiAnalyticsMap.put("actionId", "action_sdk_operation");
        // walletId is sent as passed, while the card id is reduced by parseDigitalCardId.
        hiAnalyticsMap.put("walletId", walletId);
        hiAnalyticsMap.put("digitalCardId", IDVAndActiveCardUtil.parseDigitalCardId(digitalCardId));
        hiAnalyticsMap.put("event", event);
        hiAnalyticsMap.put("desc", desc);
        hiAnalyticsMap.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        WalletReportUtil.reportOperationEventForChart(BANCOMAT_MODULE_NAME, hiAnalyticsMap);
    }

    /**
     * Report select otp
     *
     * @param otpType otp Type
     */
    public static void reportSelectOtp(String otpType) {
        LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
        hiAnalyticsMap.put("actionId", "action_select_otp");
        hiAnalyticsMap.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        hiAnalyticsMap.put("type", otpType);
        WalletReportUtil.reportOperationEventForChart(BANCOMAT_MODULE_NAME, hiAnalyticsMap);
    }

    /**
     * Report transaction record
     *
     * @param digitalCardId digital card id
     * @param event         event
     * @param desc          desc
     */
    public static void reportTransactionRecord(String digitalCardId, String event, String desc) {
        // TransactionRecordManager sends every history outcome through this action: token error,
        // refresh result and polling timeout.
        reportAction("transaction_record", digitalCardId, event, desc);
    }

    /**
     * Report message
     *
     * @param desc message
     */
    public static void reportMessage(String desc) {
        // Carries only the message and the time, with no actionId or card id.
        LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
        hiAnalyticsMap.put("msg", desc);
        hiAnalyticsMap.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        WalletReportUtil.reportOperationEventForChart(BANCOMAT_MODULE_NAME, hiAnalyticsMap);
    }
}
