/*
 * Builds ordered key/value maps describing user actions and issues and hands them to
 * HiServerEventUtil. Track events share EventID 3000001, Tag, Action and a Time taken from the
 * current clock. The caller's time argument goes into ExtraInformation, a pipe-joined string of
 * five fields with null or empty parts left blank. reportTrackEventWithCode and reportEvent put
 * their map under scene 10001 through putSceneEvent, and the two other track methods reach one of
 * them. reportTrackEventWithSetup uses the caller's scene, adds two device setup flags and then
 * calls reportSceneEvent. reportIssueEvent takes its own event ID and sends only the non-empty
 * fields through reportEvent.
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.wallet.util.CommonUtil;

import java.util.LinkedHashMap;

public class HiReportServerUtil {
    /**
     * Shared ID of all track events, written as text under EventID and also passed as the event ID
     * to putSceneEvent.
     */
    public static final long EVENT_ID = 3000001L;
    /**
     * Of the label constants in this class, only DEVICE_PROVISIONED and USER_SETUP_COMPLETE are
     * read inside it.
     */
    public static final String ACTIVE_CARD_ACTIVITY_START = "activeCardActivity_start";
    public static final String ADD_BANK_OR_BUS_CARD_ACTIVITY_START = "addBankOrBusCardActivity_start";

    public static final String AGREE_BUTTON = "agreeButton";
    public static final String BACK_KEY = "back_Key";
    public static final String BANK_CARD_CAPTURE_ACTIVITY_START = "bankCardCaptureActivity_start";
    public static final String BIND_CARD_ACTIVITY_START = "bindCardActivity_start";
    public static final String BIND_CARD_SUCCESS_ACTIVITY_START = "BindCardSuccessActvity_start";
    public static final String CARD_INSTRUCTION_ACTIVITY_START = "cardInstructionActivity_start";
    public static final String CHECK_BANK_CARD = "check_bankCard";
    public static final String CHECK_BANK_CARD_NUM = "check_bankCard_num";

    public static final String COMPOUND_BUTTON_SELECTED = "compoundButtonSelected";
    public static final String DOWNLOAD_APK = "downLoad_apk";

    public static final String DOWNLOAD_DIALOG_ACTIVITY_START = "downLoadDialogActivity_start";
    public static final String FINISH_BUTTON = "finshButton";

    public static final String GET_CARD_BY_CAMERA = "getCard_byCamera";

    public static final String GET_SMS_CODE = "getSmsCode";

    public static final String IDENTIFY_CARD_BY_CAMERA = "identifyCard_byCamera";

    public static final String INPUT_BY_USER = "input_by_user";

    public static final String INPUT_CARD_NUM_ACTIVITY_START = "inputCardNumActivity_start";

    public static final String INPUT_PHONE = "input_phone";
    public static final String INPUT_PWD = "input_pwd";
    public static final String INSTALL_APK = "install_apk";
    public static final String NEXT_STEP = "next_step";
    public static final String NFC_READ_CARD_NUMBER = "nfc_readCardNumber";

    public static final String REMOVE_ALL_BANK_CARD = "remove_all_bank_card";

    public static final String REMOVE_ALL_BANK_CARD_CANCEL = "remove_all_bank_card_cancel";

    public static final String SET_PAY_PASSWD = "setPayPasswd";

    public static final String SET_FINGER_PASSWD = "setFingerPasswd";

    public static final String SHOW_CLEAN_LOCAL_BANK_CARD = "show_cleanLocalBankCard";

    public static final String START_INPUT_BY_USER = "start_input_by_user";

    public static final String SUPPORT_BANK = "support_bank";

    public static final String USER_CANCEL = "user_cancel";

    public static final String USER_OK = "user_ok";

    public static final String WEB_VIEW_ACTIVITY_START = "webViewActivity_start";

    public static final String OOBE_ADD_BANK_CARD_ACTIVITY_START = "oobeAddBankCardActivity_start";
    public static final String CLICK_OPEN_CARD = "click_open_card";
    public static final String CLICK_CONFIG_LATER = "click config later in OOBEAddBankCardActivity";
    public static final String CLICK_SKIP_INPUT_CARD_NUM =
            "click skip in InputCardNumActivity";
    public static final String CLICK_AGREE = "click_agree";

    public static final String CLICK_AGREE_RESET_FACTORY_NOT_FINISHED =
            "click agree when reset factory not finished in OOBEAddBankCardActivity";

    public static final String CLICK_AGREE_NETWORK_NOT_OK =
            "click agree&continue when network is not ok in OOBEAddBankCardActivity";

    public static final String CLICK_AGREE_NETWORK_OK_NOT_LOGIN =
            "click agree&continue when network is ok and not login in OOBEAddBankCardActivity";

    public static final String CLICK_AGREE_DEVICE_NO_PAY =
            "click agree&continue when device is noPay";

    /**
     * These two serve as both the setting names read and the map keys written in
     * reportTrackEventWithSetup. They match the Android global setting device_provisioned and the
     * secure setting user_setup_complete.
     */
    public static final String DEVICE_PROVISIONED = "device_provisioned";
    public static final String USER_SETUP_COMPLETE = "user_setup_complete";

    public static final String GOT_IT = "got_it";
    public static final String REPAIR_ACTIVITY_START = "repairActivity_start";

    /**
     * Same as reportTrackEventWithCode with returnCodeNum 0, so the fifth ExtraInformation field
     * is empty.
     */
    public static void reportTrackEvent(Context context, String tag, String action, String time,
            String cardId, String stage, String returnCode) {
        reportTrackEventWithCode(context, tag, action, time, cardId, stage, returnCode, 0);
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys reach HiServerEventUtil as EventID, Tag,
     * Action, Time, ExtraInformation.
     */
    public static void reportTrackEventWithCode(Context context, String tag, String action,
            String time, String cardId, String stage, String returnCode, int returnCodeNum) {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("EventID", EVENT_ID + "");
        map.put("Tag", tag);
        map.put("Action", action);
        map.put("Time", System.currentTimeMillis() + "");

        // Example: time "t", a null cardId, stage "s", returnCode "R" and returnCodeNum 0 give
        // "t||s|R|". The four pipes are always written, so each field keeps its position.
        StringBuilder stringBuffer = new StringBuilder("");
        stringBuffer.append(TextUtils.isEmpty(time) ? "" : time);
        stringBuffer.append("|");
        stringBuffer.append(TextUtils.isEmpty(cardId) ? "" : cardId);
        stringBuffer.append("|");
        stringBuffer.append(TextUtils.isEmpty(stage) ? "" : stage);
        stringBuffer.append("|");
        stringBuffer.append(TextUtils.isEmpty(returnCode) ? "" : returnCode);
        stringBuffer.append("|");
        // A code of 0 is written as an empty field, the same as when no number is given.
        stringBuffer.append(returnCodeNum == 0 ? "" : String.valueOf(returnCodeNum));

        map.put("ExtraInformation", stringBuffer.toString());
        // Scene 10001 is fixed here; reportTrackEventWithSetup is the only method that takes a
        // scene argument.
        HiServerEventUtil.putSceneEvent(context, 10001L, EVENT_ID, map);
    }

    /**
     * Builds the same map as reportTrackEventWithCode for the caller's sceneCode, records the
     * device setup state in it, and reports the scene right after putting the map.
     */
    public static void reportTrackEventWithSetup(Context context, String tag, String action,
            String time, String cardId, String stage, String returnCode, int returnCodeNum,
            long sceneCode) {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("EventID", EVENT_ID + "");
        map.put("Tag", tag);
        map.put("Action", action);
        map.put("Time", System.currentTimeMillis() + "");

        // Each flag is read through CommonUtil with 0 as the given default and stored as its
        // decimal text.
        int userSelectUp = CommonUtil.getSecureSettingInt(context, USER_SETUP_COMPLETE, 0);
        int devProvision = CommonUtil.getGlobalSettingInt(context, DEVICE_PROVISIONED, 0);
        map.put(USER_SETUP_COMPLETE, String.valueOf(userSelectUp));
        map.put(DEVICE_PROVISIONED, String.valueOf(devProvision));

        StringBuilder stringBuffer = new StringBuilder("");
        stringBuffer.append(TextUtils.isEmpty(time) ? "" : time);
        stringBuffer.append("|");
        stringBuffer.append(TextUtils.isEmpty(cardId) ? "" : cardId);
        stringBuffer.append("|");
        stringBuffer.append(TextUtils.isEmpty(stage) ? "" : stage);
        stringBuffer.append("|");
        stringBuffer.append(TextUtils.isEmpty(returnCode) ? "" : returnCode);
        stringBuffer.append("|");
        stringBuffer.append(returnCodeNum == 0 ? "" : String.valueOf(returnCodeNum));

        map.put("ExtraInformation", stringBuffer.toString());
        // The map is put into the scene before that scene is reported.
        HiServerEventUtil.putSceneEvent(context, sceneCode, EVENT_ID, map);
        HiServerEventUtil.reportSceneEvent(context, sceneCode);
    }

    /**
     * Unlike the track methods, eventId comes from the caller and Time holds the caller's text,
     * not the clock. A null or empty argument leaves its key out entirely instead of writing it
     * blank, and source is stored under the key Resouce.
     */
    public static void reportIssueEvent(Context context, long eventId, String uid, String time,
            String deviceId, String issueId, String source) {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("EventID", eventId + "");
        if (!TextUtils.isEmpty(uid)) {
            map.put("Uid", uid);
        }
        if (!TextUtils.isEmpty(time)) {
            map.put("Time", time);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("DeviceId", deviceId);
        }
        if (!TextUtils.isEmpty(issueId)) {
            map.put("IssueId", issueId);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("Resouce", source);
        }
        // Sent through reportEvent directly, with no scene involved.
        HiServerEventUtil.reportEvent(context, eventId, map);
    }

    /**
     * A track event whose last ExtraInformation field is the caller's report type (for example the
     * bind-card entrance) instead of a numeric return code.
     */
    public static void reportEvent(Context context, String tag, String action, String time, String cardId,
            String stage, String returnCode, String reportType) {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("EventID", EVENT_ID + "");
        map.put("Tag", tag);
        map.put("Action", action);
        map.put("Time", System.currentTimeMillis() + "");
        // Example: with reportType "entrance" and every other part empty, the value is
        // "||||entrance".
        map.put("ExtraInformation", (TextUtils.isEmpty(time) ? "" : time) + "|" + (TextUtils.isEmpty(cardId) ? "" : cardId)
                + "|" + (TextUtils.isEmpty(stage) ? "" : stage) + "|" + (TextUtils.isEmpty(returnCode) ? "" : returnCode)
                + "|" + (TextUtils.isEmpty(reportType) ? "" : reportType));
        HiServerEventUtil.putSceneEvent(context, 10001L, EVENT_ID, map);
    }

    /**
     * Only forwards to reportEvent, so the report type lands in the fifth ExtraInformation field
     * under scene 10001.
     */
    public static void reportClickWithType(Context context, String tag, String action, String time, String cardId,
            String stage, String returnCode, String reportType) {
        reportEvent(context, tag, action, time, cardId, stage, returnCode, reportType);
    }
}
