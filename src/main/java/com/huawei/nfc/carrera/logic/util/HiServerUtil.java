/*
 * Builds swipe-payment analytics events as ordered key/value maps and queues each one with
 * HiServerEventUtil.putSceneEvent under scene 10002 and event id 3000002; the QR pay result, swipe
 * result and user exit reports also call reportSceneEvent for that scene right after queueing.
 * Static fields carry a session between calls: the start and choose-card reports record the
 * selected card, and later verify, guide, password, result and exit reports append it to their
 * ExtraInformation. Most report methods also overwrite lastAction so that reportUserExit can say
 * which step came last. reportSwipeTime works separately, reading step timestamps from
 * UserCenterPreferences, sending their offsets from the field-on time, then resetting every
 * timestamp to zero.
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public final class HiServerUtil {
    public static final String ACTION_ACTIVITY_START = "swipe_activity_start";
    public static final String ACTION_ACTIVITY_START_WITHOUT_DATA = "swipe_activity_start_without_data";
    public static final String ACTION_CHOOSE_CARD = "swipe_choose_card";
    public static final String ACTION_FP_PWD_VERIFY = "swipe_fp_pwd_verify";
    public static final String ACTION_GUIDE_SET_FP = "swipe_guide_set_fp";
    public static final String ACTION_MIDDLE_ACTIVITY_START = "swipe_middle_activity_start";
    public static final String ACTION_NO_FP_USER_EXIT = "no_fp_user_exit";
    public static final String ACTION_OPEN_CARD = "swipe_open_card";
    public static final String ACTION_OPEN_QR_CODE = "swipe_open_qr_code";
    public static final String ACTION_QR_CODE_RESULT = "swipe_qr_code_result";
    public static final String ACTION_RESULT = "swipe_result";
    public static final String ACTION_TIME_AID_SHOW = "intelligent_swipe_time_aid_show";
    public static final String ACTION_TIME_AID_UPLOAD = "intelligent_swipe_time_aid_upload";
    public static final String ACTION_TIME_FIELD_ON = "intelligent_swipe_time_field_on";
    public static final String ACTION_TIME_HCI_DONE = "intelligent_swipe_time_hci_done";
    public static final String ACTION_TIME_SWIPE_DESTROY = "intelligent_swipe_time_swipe_destroy";
    public static final String ACTION_TIME_SWIPE_FINISH = "intelligent_swipe_time_swipe_finish";
    public static final String ACTION_TIME_SWIPE_SHOW = "intelligent_swipe_time_swipe_show";
    public static final String ACTION_USER_EXIT = "user_exit";
    public static final String ACTION_USE_PWD = "swipe_use_pwd";
    public static final String ACTION_VERIFY_PWD_RESULT = "swipe_verify_pwd_result";
    /**
     * Failure values of lastAction are this prefix followed by the fail count, e.g. failTimes 3
     * gives "fp_verify_fail,fail_times:3".
     */
    public static final String FP_VERIFY_FAIL_PREFIX = "fp_verify_fail,fail_times:";
    public static final String FP_VERIFY_SUCCESS = "fp_verify_success";
    /**
     * Numeric id handed to putSceneEvent; each map also carries the same number as the text
     * "3000002" under "EventID", so the two must be changed together.
     */
    public static final long EVENT_ID = 3000002;
    public static final long ZERO_VALUE = 0;
    public static final String PWD_VERIFY_FAIL_PREFIX = "pwd_vetify_fail,fail_times:";
    public static final String PW_VERIFY_SUCCESS = "pw_verify_success";
    public static final String SWIPE_ACTIVITY_TAG = "SwipeActivity";
    public static final String SWIPE_SHORTCUT_MIDDLE_ACTIVITY_TAG = "SwipeShortcutMiddleActivity";
    public static final String TAG = "HiServerUtil";
    /**
     * Passed as the flag to every LogC.infoWithFlag call in this class.
     */
    public static boolean LOG_ENABLED = true;
    /**
     * Last swipe step that was recorded; read only by reportUserExit, which puts it first in its
     * ExtraInformation.
     */
    public static String lastAction = "";
    /**
     * The card of the current swipe: set by reportSwipeActivityStart and reportSwipeChooseCard,
     * cleared to "" by reportSwipeActivityStartWithoutData, and appended by the later reports.
     */
    public static String lastIssuerId = "";
    public static String lastCardAid = "";
    public static String lastCardType = "";
    /**
     * Only read and written through the getter and setter below; none of the reports here use it.
     */
    public static String currentCardType = "";

    public static String getCurrentCardType() {
        return currentCardType;
    }

    /**
     * ExtraInformation is startFlag|cardCount|issuerId|cardAid|cardType, e.g. "true|2|I1|A1|T1";
     * the bean must be non-null because its getters are called directly.
     */
    public static void reportSwipeActivityStart(Context context, String time, boolean startFlag, ReportForSwipeResultBean reportForSwipeResultBean) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_ACTIVITY_START);
        linkedHashMap.put("Time", time);
        // The card fields must be stored before the next put, which reads them back from the
        // static fields.
        lastIssuerId = reportForSwipeResultBean.getIssuerId();
        lastCardAid = reportForSwipeResultBean.getCardAid();
        lastCardType = reportForSwipeResultBean.getCardType();
        linkedHashMap.put("ExtraInformation", startFlag + "|" + reportForSwipeResultBean.getCardCount() + "|" + lastIssuerId + "|" + lastCardAid + "|" + lastCardType);
        lastAction = ACTION_ACTIVITY_START;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeActivityStart  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * Clearing the card fields makes later reports in the session append empty segments, e.g.
     * reportSwipeGuideSetFp then sends "||".
     */
    public static void reportSwipeActivityStartWithoutData(Context context, String time, boolean startFlag) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        lastIssuerId = "";
        lastCardAid = "";
        lastCardType = "";
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_ACTIVITY_START_WITHOUT_DATA);
        linkedHashMap.put("Time", time);
        linkedHashMap.put("ExtraInformation", "" + startFlag);
        lastAction = ACTION_ACTIVITY_START_WITHOUT_DATA;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeActivityStartWithoutData  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * The order here is issuerId|cardAid|cardType|chooseSource, which differs from the start
     * report, where the flag and count come first.
     */
    public static void reportSwipeChooseCard(Context context, String time, ReportForSwipeResultBean reportForSwipeResultBean) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_CHOOSE_CARD);
        linkedHashMap.put("Time", time);
        lastIssuerId = reportForSwipeResultBean.getIssuerId();
        lastCardAid = reportForSwipeResultBean.getCardAid();
        lastCardType = reportForSwipeResultBean.getCardType();
        linkedHashMap.put("ExtraInformation", lastIssuerId + "|" + lastCardAid + "|" + lastCardType + "|" + reportForSwipeResultBean.getChooseSource());
        lastAction = ACTION_CHOOSE_CARD;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeChooseCard  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * verifyResult counts as success only when it is exactly "true"; any other string is a
     * failure, and a null value throws NullPointerException at the equals call after the map is
     * built but before anything is queued.
     */
    public static void reportSwipeFPVerify(Context context, String time, String verifyResult, int failTimes) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_FP_PWD_VERIFY);
        linkedHashMap.put("Time", time);
        // E.g. "false", 2 and stored card I1/A1/T1 give "false|2|I1|A1|T1", and lastAction becomes
        // "fp_verify_fail,fail_times:2".
        linkedHashMap.put("ExtraInformation", verifyResult + "|" + failTimes + "|" + lastIssuerId + "|" + lastCardAid + "|" + lastCardType);
        if (verifyResult.equals("true")) {
            lastAction = FP_VERIFY_SUCCESS;
        } else {
            lastAction = FP_VERIFY_FAIL_PREFIX + failTimes;
        }
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeFPVerify  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * Sent under the middle-activity tag with an empty ExtraInformation; it carries no card data.
     */
    public static void reportSwipeOpenCard(Context context, String time) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_SHORTCUT_MIDDLE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_OPEN_CARD);
        linkedHashMap.put("Time", time);
        linkedHashMap.put("ExtraInformation", new StringBuilder().toString());
        lastAction = ACTION_OPEN_CARD;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeUsePayPwd  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    public static void reportSwipeGuideSetFp(Context context, String time) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_GUIDE_SET_FP);
        linkedHashMap.put("Time", time);
        linkedHashMap.put("ExtraInformation", lastIssuerId + "|" + lastCardAid + "|" + lastCardType);
        lastAction = ACTION_GUIDE_SET_FP;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeGuideSetFp  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * startType is sent as its decimal text, e.g. 1 gives "1".
     */
    public static void reportSwipeMiddleActivityStart(Context context, String time, int startType) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_SHORTCUT_MIDDLE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_MIDDLE_ACTIVITY_START);
        linkedHashMap.put("Time", time);
        linkedHashMap.put("ExtraInformation", "" + startType);
        lastAction = ACTION_MIDDLE_ACTIVITY_START;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeMiddleActivityStart  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * This report has no "Time" key; the bean's start time goes into ExtraInformation instead, and
     * lastAction is left unchanged so a later exit report still names the previous step.
     */
    public static void reportSwipeOpenQrCode(Context context, ResportForSwipeOpenQrCodeBean resportForSwipeOpenQrCodeBean) {
        String qrCodeType = resportForSwipeOpenQrCodeBean.getQrCodeType();
        String openSource = resportForSwipeOpenQrCodeBean.getOpenSource();
        String openResult = resportForSwipeOpenQrCodeBean.getOpenResult();
        String errorCode = resportForSwipeOpenQrCodeBean.getErrorCode();
        String startTime = resportForSwipeOpenQrCodeBean.getStartTime();
        String costTime = resportForSwipeOpenQrCodeBean.getCostTime();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_OPEN_QR_CODE);
        linkedHashMap.put("ExtraInformation", qrCodeType + "|" + openSource + "|" + startTime + "|" + openResult + "|" + costTime + "|" + errorCode);
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        // Only the label is logged, not the map contents.
        LogC.infoWithFlag(TAG, "onReportForSwipeOpenQrCode  ", LOG_ENABLED);
    }

    /**
     * Same layout as the fingerprint report; here lastAction is set after queueing, which changes
     * nothing because the map already holds the values it needs.
     */
    public static void reportSwipePwdVerifyResult(Context context, String time, String verifyResult, int failTimes) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_VERIFY_PWD_RESULT);
        linkedHashMap.put("Time", time);
        linkedHashMap.put("ExtraInformation", verifyResult + "|" + failTimes + "|" + lastIssuerId + "|" + lastCardAid + "|" + lastCardType);
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        if (verifyResult.equals("true")) {
            lastAction = PW_VERIFY_SUCCESS;
        } else {
            lastAction = PWD_VERIFY_FAIL_PREFIX + failTimes;
        }
        LogC.infoWithFlag(TAG, "onReportForSwipePwdVerifyResult  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * ExtraInformation is startTime|paySource|qrCodeType|payResult|payChannel|errorCode|costTime;
     * like the QR open report it has no "Time" key and leaves lastAction alone.
     */
    public static void reportSwipeQrCodePayResult(Context context, ReportForSwipeQrCodeResultBean reportForSwipeQrCodeResultBean) {
        String payResult = reportForSwipeQrCodeResultBean.getPayResult();
        String errorCode = reportForSwipeQrCodeResultBean.getErrorCode();
        String qrCodeType = reportForSwipeQrCodeResultBean.getQrCodeType();
        String paySource = reportForSwipeQrCodeResultBean.getPaySource();
        String startTime = reportForSwipeQrCodeResultBean.getStartTime();
        String payChannel = reportForSwipeQrCodeResultBean.getPayChannel();
        String costTime = reportForSwipeQrCodeResultBean.getCostTime();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_QR_CODE_RESULT);
        linkedHashMap.put("ExtraInformation", startTime + "|" + paySource + "|" + qrCodeType + "|" + payResult + "|" + payChannel + "|" + errorCode + "|" + costTime);
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        HiServerEventUtil.reportSceneEvent(context, 10002);
        LogC.infoWithFlag(TAG, "onReportForSwipeQrCodePayResult  ", LOG_ENABLED);
    }

    /**
     * The time comes from the bean and not from a parameter; the card segments come from the bean
     * unless its issuerId is empty, and the static card fields are read but never updated here.
     */
    public static void reportSwipeResult(Context context, ReportForSwipeResultBean reportForSwipeResultBean) {
        String time = reportForSwipeResultBean.getTime();
        String result = reportForSwipeResultBean.getResult();
        String errorCode = reportForSwipeResultBean.getErrorCode();
        String issuerId = reportForSwipeResultBean.getIssuerId();
        String cardAid = reportForSwipeResultBean.getCardAid();
        String cardType = reportForSwipeResultBean.getCardType();
        int cardCount = reportForSwipeResultBean.getCardCount();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_RESULT);
        linkedHashMap.put("Time", time);
        // E.g. result "0", errorCode "", an empty issuerId, stored card I1/A1/T1 and cardCount 1
        // give "0||I1|A1|T1|1".
        StringBuilder stringBuilder = new StringBuilder("");
        stringBuilder.append(result);
        stringBuilder.append('|').append(errorCode);
        // Fall back to the card info remembered from earlier events
        if (TextUtils.isEmpty(issuerId)) {
            stringBuilder.append('|').append(lastIssuerId);
            stringBuilder.append('|').append(lastCardAid);
            stringBuilder.append('|').append(lastCardType);
        } else {
            stringBuilder.append('|').append(issuerId);
            stringBuilder.append('|').append(cardAid);
            stringBuilder.append('|').append(cardType);
        }
        stringBuilder.append('|').append(cardCount);
        linkedHashMap.put("ExtraInformation", stringBuilder.toString());
        // The result is folded into the step name, e.g. "swipe_result:0", so a later exit report
        // shows how the swipe ended.
        lastAction = ACTION_RESULT + ":" + result;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        HiServerEventUtil.reportSceneEvent(context, 10002);
        LogC.infoWithFlag(TAG, "onReportForSwipeResult  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * ExtraInformation is only the stored card, issuerId|cardAid|cardType.
     */
    public static void reportSwipeUsePwd(Context context, String time) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_USE_PWD);
        linkedHashMap.put("Time", time);
        linkedHashMap.put("ExtraInformation", lastIssuerId + "|" + lastCardAid + "|" + lastCardType);
        lastAction = ACTION_USE_PWD;
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForSwipeUsePayPwd  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * The scene parameter is not used; lastAction is read but not changed, so two exits in a row
     * report the same earlier step.
     */
    public static void reportUserExit(Context context, String scene, String time) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_USER_EXIT);
        linkedHashMap.put("Time", time);
        linkedHashMap.put("ExtraInformation", lastAction + "|" + lastIssuerId + "|" + lastCardAid + "|" + lastCardType);
        HiServerEventUtil.putSceneEvent(context, 10002, EVENT_ID, linkedHashMap);
        HiServerEventUtil.reportSceneEvent(context, 10002);
        LogC.infoWithFlag(TAG, "onReportForUserExit  " + linkedHashMap.toString(), LOG_ENABLED);
    }

    /**
     * Nothing is sent when no field-on time is stored (value 0), but the timestamps are reset in
     * every case.
     */
    public static void reportSwipeTime(Context context, String cardType) {
        LogC.info(TAG, "reportSwipeTime start");
        long fieldOnTime = UserCenterPreferences.getInstance(context).getLong(ACTION_TIME_FIELD_ON, 0);
        if (fieldOnTime != 0) {
            long aidUploadTime = UserCenterPreferences.getInstance(context).getLong(ACTION_TIME_AID_UPLOAD, 0);
            long swipeShowTime = UserCenterPreferences.getInstance(context).getLong(ACTION_TIME_SWIPE_SHOW, 0);
            long aidShowTime = UserCenterPreferences.getInstance(context).getLong(ACTION_TIME_AID_SHOW, 0);
            long hciDoneTime = UserCenterPreferences.getInstance(context).getLong(ACTION_TIME_HCI_DONE, 0);
            long swipeFinishTime = UserCenterPreferences.getInstance(context).getLong(ACTION_TIME_SWIPE_FINISH, 0);
            // Each step becomes an offset from field-on, e.g. field-on 1000 and AID upload 1250
            // give 250; a step that was never stored reads 0 and yields a negative offset such as
            // -1000.
            aidUploadTime -= fieldOnTime;
            swipeShowTime -= fieldOnTime;
            aidShowTime -= fieldOnTime;
            hciDoneTime -= fieldOnTime;
            swipeFinishTime -= fieldOnTime;
            String resultCode = "0";
            // Only a negative AID-upload offset changes the result code; negative offsets for the
            // other steps are sent with code "0".
            if (aidUploadTime < 0) {
                resultCode = "-2";
            }
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("intelligentStepResultCode", resultCode);
            linkedHashMap.put("cardType", cardType);
            linkedHashMap.put("durationFieldOnToAidUpload", "" + aidUploadTime);
            linkedHashMap.put("durationFieldOnToSwipeShow", "" + swipeShowTime);
            linkedHashMap.put("durationFieldOnToAidShow", "" + aidShowTime);
            linkedHashMap.put("durationFieldOnToHciDone", "" + hciDoneTime);
            linkedHashMap.put("durationFieldOnToSwipeFinish", "" + swipeFinishTime);
            WalletHiAnalytics.reportOperationEvent(0, "SwipeStepTime", linkedHashMap);
        }
        // All seven keys are cleared, including swipe destroy, which this method never reads, so
        // the next swipe starts from zero values.
        UserCenterPreferences.getInstance(context).putLong(ACTION_TIME_FIELD_ON, 0);
        UserCenterPreferences.getInstance(context).putLong(ACTION_TIME_AID_UPLOAD, 0);
        UserCenterPreferences.getInstance(context).putLong(ACTION_TIME_SWIPE_SHOW, 0);
        UserCenterPreferences.getInstance(context).putLong(ACTION_TIME_AID_SHOW, 0);
        UserCenterPreferences.getInstance(context).putLong(ACTION_TIME_HCI_DONE, 0);
        UserCenterPreferences.getInstance(context).putLong(ACTION_TIME_SWIPE_FINISH, 0);
        UserCenterPreferences.getInstance(context).putLong(ACTION_TIME_SWIPE_DESTROY, 0);
        LogC.info(TAG, "reportSwipeTime end");
    }

    /**
     * No check is made; null or empty values are stored as given.
     */
    public static void setCurrentCardType(String cardType) {
        currentCardType = cardType;
    }

    /** Why the fingerprint cannot be used on the swipe page; empty when it is on and usable. */
    public static void reportFingerprintStatus(String reason) {
        // Takes its context from BaseCommonContext and stamps the current time itself; it reuses
        // the fingerprint/password action but leaves lastAction and the card fields unchanged, and
        // the reason alone forms ExtraInformation.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("EventID", "3000002");
        linkedHashMap.put("Tag", SWIPE_ACTIVITY_TAG);
        linkedHashMap.put("Action", ACTION_FP_PWD_VERIFY);
        linkedHashMap.put("Time", "" + System.currentTimeMillis());
        linkedHashMap.put("ExtraInformation", reason);
        HiServerEventUtil.putSceneEvent(BaseCommonContext.getContext(), 10002, EVENT_ID, linkedHashMap);
        LogC.infoWithFlag(TAG, "onReportForFingerprintStatus  " + linkedHashMap.toString(), LOG_ENABLED);
    }
}
