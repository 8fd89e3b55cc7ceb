/*
 * Builds and sends swipe-card analytics events over several reporting channels. Most methods fill
 * a HashMap and pass it to NfcHianalyticsUtil.reportEventAsJson. The usage reporters instead join
 * their fields with "|" into one string for WalletHiAnalytics.reportBaseEvent. The address,
 * quick-pay and log reporters send ordered LinkedHashMaps through reportBiEvent or
 * reportOperationEventForVoc. Scene tracking takes a HianalyticsSceneInfo from createSceneInfo,
 * stamps its start through startScene or setSceneEndTime, then fills and sends it through
 * reportScene or reportSceneResult. The class keeps no state beyond constants, and user id, start
 * source and device id are read fresh on each call.
 */
package com.huawei.wallet.swipecard.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SwipeHianalyticsUtil {
    /**
     * Largest number of desc characters that reportLogSegments puts into one report.
     */
    public static final int MAX_SEGMENT_LENGTH = 24576;

    /**
     * Keys set on each segment report: SUBINDEX_KEY holds the 1-based chunk index,
     * TOTAL_SEGMENT_KEY the chunk count, and GROUP_TIME_KEY one timestamp shared by every chunk of
     * a single call.
     */
    public static final String SUBINDEX_KEY = "subindex";

    public static final String TOTAL_SEGMENT_KEY = "total_segment";

    public static final String GROUP_TIME_KEY = "group_time";

    public static final String WHITECARD_SWIPE_USE_EVENT = "whitecard_swipe_use";

    public static final String CLICK_AD_ACTION_ID_EVENT = "click_ad_action_id";

    public static final String ACCESSCARD_SWIPE_USE_EVENT = "accesscard_swipe_use";

    public static final String FINGERPRINT_QUICKPAY_STATUS_EVENT = "swipecard_fingerprint_quickpay_status";

    public static final String ICON_CLICK_EVENT = "wallet_swipecard_ICON_click";

    public static final String FINISH_CLICK_EVENT = "wallet_swipecard_finish_click";

    public static final String RESULT_SERVICE_CARD_ITEM_CLICK_EVENT = "wallet_swipecard_resultServicecardItem_click";

    public static final String RESULT_SERVICE_CARD_MORE_CLICK_EVENT = "wallet_swipecard_resultServicecardMore_click";

    public static final String RESULT_PPS_AD_CLICK_EVENT = "wallet_swipecard_resultPPSAd_click";

    public static final String ICON_MORE_CLICK_EVENT = "wallet_swipecard_ICONMore_click";

    public static final String AD_EXPOSURE_EVENT = "wallet_swipecard_ad_exposure";

    public static final String CARD_EXPOSURE_EVENT = "wallet_swipecard_card_exposure";

    public static final String RESULT_CARD_CLICK_EVENT = "wallet_swipecard_resultCard_click";

    public static final String CONVENIENT_SETTING_CLICK_EVENT = "wallet_swipecard_convenientSetting_click";

    public static final String CARD_SERVICE_MESSAGE_CLICK_EVENT = "wallet_swipecard_cardserviceMessage_click";

    public static final String IS_FROM_SCREEN_LOCKED_EVENT = "wallet_swipecard_is_from_screen_locked";

    public static final String SWIPE_RESULT_RESPONSE_EVENT = "wallet_swipecard_swipe_result_response";

    public static final String TIPS_EVENT = "wallet_swipecard_tips";

    public static final String PICK_UP_RED_ENVELOPE_EVENT = "wallet_swipecard_pick_up_red_envelope";

    public static final String ENTRANCE_RESPONSE_EVENT = "wallet_swipecard_entrance_response";

    public static final String SIGN_IN_EVENT = "wallet_swipecard_sign_in";

    public static final String BUSINESS_POSITION_EVENT = "wallet_swipecard_business_position";

    public static final String LOG_TAG = "SwipeHianalyticsUtil";

    /**
     * Same value that the pipe-joined and quick-pay reporters write as uid when the stored user id
     * is empty; those methods use the literal text rather than this constant.
     */
    public static final String DEFAULT_UID = "default";

    public static final String ON_REPORT_ACCESS_CARD_ADDRESS = "onReport_AccessCard_Address";

    public static final String EID_SWIPE_VERIFY_FINGER = "eID_swipe_verify_finger";

    /**
     * Writes the current time as the scene's start time; startScene delegates here, and
     * reportScene sets the end time when the scene is sent. A null scene is ignored.
     */
    public static void setSceneEndTime(HianalyticsSceneInfo sceneInfo) {
        if (sceneInfo != null) {
            sceneInfo.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Returns true only when context is non-null and address, province, city and district each
     * stay non-empty after trimming. Town and the other address parts are not checked. Once
     * context is non-null, the four string arguments are dereferenced, so they must be non-null.
     */
    public static boolean checkAddressParams(Context context, String address, String province,
                                              String city, String district) {
        if (context == null) {
            return false;
        }
        if (!TextUtils.isEmpty(address.trim()) && !TextUtils.isEmpty(province.trim()) && !TextUtils.isEmpty(city.trim()) && !TextUtils.isEmpty(district.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Scene objects come from the shared HianalyticsManage instance; pass the result to startScene
     * and later to reportScene or reportSceneResult.
     */
    public static HianalyticsSceneInfo createSceneInfo(String sceneName, String sceneId, int sceneType) {
        return HianalyticsManage.getInstance().createSceneInfo(sceneName, sceneId, sceneType);
    }

    /**
     * Returns a map that already holds the common fields NfcHianalyticsUtil adds for this context.
     * service and cardType are put after those fields, so these two values replace any common
     * field with the same key.
     */
    public static HashMap<String, String> buildServiceCardMap(Context context, String service, String cardType) {
        HashMap<String, String> map = new HashMap<>();
        NfcHianalyticsUtil.fillCommonFields(context, map);
        map.put("service", service);
        map.put("cardType", cardType);
        return map;
    }

    /**
     * Does nothing on a device without fingerprint support. Otherwise it sends one ordered record:
     * timestamp, uid ("default" when no user id is stored), device model, the CommonUtil device
     * flag and the fingerprint shortcut state from SwipeCardUtils. It runs on the caller's thread;
     * reportFpQuickPayStatusAsync moves it off that thread.
     */
    public static void reportFingerprintQuickPayStatus(Context context) {
        if (!FingerPrintManager.isFingerprintSupported()) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        map.put("uid", TextUtils.isEmpty(userId) ? "default" : userId);

        map.put("model", Build.MODEL);

        map.put("isHuaweiPayPhone", String.valueOf(CommonUtil.isDeviceUnsupported()));
        int quickPayStatus = SwipeCardUtils.getFpShortcutEnabled(context);
        LogC.infoWithFlag(LOG_TAG, "get fpQuickPayStatus " + quickPayStatus, false);
        map.put("fpQuickPayStatus", String.valueOf(quickPayStatus));
        WalletHiAnalytics.reportBiEvent(1, FINGERPRINT_QUICKPAY_STATUS_EVENT, map);
    }

    /**
     * Sends the access-card address event only when checkAddressParams passes. Values are turned
     * into strings with + "", so a null issuerId, town or passTypeId arrives as "null". The
     * LinkedHashMap keeps the key order below, and the keys with empty values are still present in
     * every event.
     */
    public static void reportDetailAddress(Context context, String issuerId, String address, String semanticDescription,
                                           String province, String city, String district, String town,
                                           String street, String streetNumber, double latitude,
                                           double longitude, String passTypeId) {
        if (!checkAddressParams(context, address, province, city, district)) {
            LogC.info(LOG_TAG, "onReportDetailAddress.context or address is null.");
            return;
        }
        LogC.info(LOG_TAG, "onReportDetailAddress begin:");
        LinkedHashMap map = new LinkedHashMap();
        map.put("IssuerId", issuerId + "");
        map.put("detailAddress", "");
        map.put("sematicDescription", semanticDescription + "");
        map.put("province", province + "");
        map.put("city", city + "");
        map.put("district", district + "");
        map.put("town", town + "");
        map.put("street", "");
        map.put("streetNumber", "");
        map.put("Latitude", "");
        map.put("Longitude", "");
        map.put("passTypeid", passTypeId + "");
        // Adds UserSerialCode when the current user id can be encrypted; if it cannot, the event
        // is still sent without that key.
        putUserSerialCode(context, map);

        WalletHiAnalytics.reportBiEvent(1, ON_REPORT_ACCESS_CARD_ADDRESS, map);
        LogC.info(LOG_TAG, "onReportDetailAddress Success.");
    }

    /**
     * Returns at once on a null context. Otherwise it schedules reportFingerprintQuickPayStatus on
     * ThreadPoolFactory after a delay from computeRandomDelay, so the caller is not blocked. The
     * task holds the context until it runs.
     */
    public static void reportFpQuickPayStatusAsync(final Context context) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportFPQuickPayStatus: context is null.", false);
            return;
        }
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020,
                LOG_TAG, "onReportFPQuickPayStatus", () -> reportFingerprintQuickPayStatus(context));
    }

    /**
     * Sends one pipe-joined string in the order timestamp|uid|model|startSource|deviceId. uid is
     * "default" when no user id is stored; the order of the appends is the field order of the
     * record.
     */
    public static void reportFingerVerifySuccess(Context context) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "onReportFingerVerifySuccess: context is null.", false);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("");
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|").append(Build.MODEL);
        String startSource = ExpandReportUtil.getInstance().getStartSource();
        builder.append("|").append(startSource);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        builder.append("|").append(deviceId);
        LogC.infoWithFlag(LOG_TAG, "onReportFingerVerifySuccess success.", false);
        WalletHiAnalytics.reportBaseEvent(0, "eID_swipe_verify_finger", builder.toString());
    }

    /**
     * Same record shape as reportFingerVerifySuccess, with launchType inserted after uid:
     * timestamp|uid|launchType|model|startSource|deviceId. For example, launchType 2 gives "2" as
     * the third field.
     */
    public static void reportAccessCardSwipe(Context context, int launchType) {
        if (context == null) {
            LogC.info(LOG_TAG, "onReportForSwipeActivityLaunch: context is null.");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("");
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|").append(launchType + "").append("|").append(Build.MODEL);

        String startSource = ExpandReportUtil.getInstance().getStartSource();
        builder.append("|").append(startSource);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        builder.append("|").append(deviceId);

        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeActivityLaunch success.", false);
        WalletHiAnalytics.reportBaseEvent(0, "accesscard_swipe_use", builder.toString());
    }

    /**
     * Record: timestamp|uid|adId|actionId|elapsed|model|startSource|deviceId. elapsed is now minus
     * startTime in milliseconds, taken from a second clock read after the timestamp; a startTime
     * 1500 ms ago gives about "1500". A null adId or actionId is appended as "null".
     */
    public static void reportAdAction(Context context, String adId, String actionId, long startTime) {
        if (context == null) {
            LogC.info(LOG_TAG, "onReportForSwipeActivityLaunch: context is null.");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("");

        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|").append(adId).append("|").append(actionId).append("|").append(System.currentTimeMillis() - startTime + "");
        builder.append("|").append(Build.MODEL);

        String startSource = ExpandReportUtil.getInstance().getStartSource();
        builder.append("|").append(startSource);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        builder.append("|").append(deviceId);

        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeActivityAd success.", false);
        WalletHiAnalytics.reportBaseEvent(0, CLICK_AD_ACTION_ID_EVENT, builder.toString());
    }

    /**
     * Record: timestamp|uid|first|second|third|model|startSource|deviceId, sent as the white-card
     * usage event.
     */
    public static void reportWhiteCardSwipe(Context context, String first, String second, String third) {
        if (context == null) {
            LogC.info(LOG_TAG, "onReportForSwipeActivityLaunch: context is null.");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis() + "");

        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        builder.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId).append("|").append(first).append("|").append(second).append("|")
                .append(third).append("|").append(Build.MODEL);

        String startSource = ExpandReportUtil.getInstance().getStartSource();
        builder.append("|").append(startSource);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        builder.append("|").append(deviceId);
        LogC.infoWithFlag(LOG_TAG, "onReportForSwipeActivityLaunch success.", false);
        WalletHiAnalytics.reportBaseEvent(0, WHITECARD_SWIPE_USE_EVENT, builder.toString());
    }

    /**
     * Encrypts the id from getCurrentUserId, not the preferences copy the other reporters read,
     * through WalletTaManager.encryptPass, and stores the result under UserSerialCode. encryptPass
     * receives the id, the hex form of its UTF-8 bytes (id "ab" gives bytes 61 62) and the literal
     * 0. A null context or empty id leaves the map untouched, and both caught exceptions only log,
     * so callers cannot count on the key being there.
     */
    public static void putUserSerialCode(Context context, LinkedHashMap<String, String> map) {
        if (context == null) {
            LogC.error(LOG_TAG, "putUserSerialCode: context is null.");
            return;
        }
        String userId = AccountManager.getInstance().getCurrentUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            byte[] bytes = userId.getBytes("UTF-8");
            WalletTaManager instance = WalletTaManager.getOrInitInstance(context);
            String serialCode = instance.encryptPass(userId, HexByteHelper.byteArrayToHexString(bytes), 0);
            LogC.infoWithFlag(LOG_TAG, "onReportDetailAddress encryptPass success", false);
            map.put("UserSerialCode", serialCode + "");
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.errorWithFlagRaw(LOG_TAG, "putUserSerialCode WalletTaException.WalletTaSystemErrorException", false);
        } catch (UnsupportedEncodingException ex) {
            LogC.errorWithFlagRaw(LOG_TAG, "putUserSerialCode UnsupportedEncodingException", false);
        }
    }

    /**
     * Logs message as a description under "swipe_tag" before building the event. isClick is sent
     * as "1" or "0", and trigger is "BusinessPosition" plus cardId: cardId "7" gives
     * "BusinessPosition7", and null gives "BusinessPositionnull".
     */
    public static void reportBusinessPosition(Context context, boolean isClick, String activityCode, String operationType, String cardId, String message) {
        BaseHianalyticsUtil.reportDescriptionWithLog("swipe_tag", 2, message);

        HashMap map = new HashMap();
        map.put("activityCode", activityCode);
        map.put("operationType", operationType);
        map.put("isClick", isClick ? "1" : "0");
        map.put("trigger", "BusinessPosition" + cardId);
        map.put("message", message);
        NfcHianalyticsUtil.reportEventAsJson(context, BUSINESS_POSITION_EVENT, map);
    }

    /**
     * Sends service, cardType and type as the card service message event; unlike
     * buildServiceCardMap, this adds no common fields.
     */
    public static void reportCardServiceMessage(Context context, String service, String cardType, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("service", service);
        map.put("cardType", cardType);
        map.put("type", type);

        NfcHianalyticsUtil.reportEventAsJson(context, CARD_SERVICE_MESSAGE_CLICK_EVENT, map);
    }

    /**
     * Sends only the type key; reportSettingClick reaches this same event.
     */
    public static void reportConvenientSetting(Context context, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        NfcHianalyticsUtil.reportEventAsJson(context, CONVENIENT_SETTING_CLICK_EVENT, map);
    }

    /**
     * Copies the outcome fields onto the scene, stamps its end time just before the send so the
     * scene's duration ends at this call, and hands it to HianalyticsManage for asynchronous
     * sending. A null scene sends nothing.
     */
    public static void reportScene(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid) {
        if (sceneInfo != null) {
            sceneInfo.setEventResult(eventResult);
            sceneInfo.setInternalErrcode(internalErrcode);
            sceneInfo.setExternalErrcode(externalErrcode);
            sceneInfo.setEventResultDes(eventResultDes);
            sceneInfo.setSceneResult(sceneResult);
            sceneInfo.setCardUid(cardUid);
            sceneInfo.setEndTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
    }

    /**
     * The event name comes from the caller, unlike the fixed-event reporters; isFromScreenLocked
     * is sent as "true" or "false".
     */
    public static void reportScreenLockedSwipe(Context context, String eventName, boolean isFromScreenLocked, String service, String cardType) {
        HashMap map = new HashMap();
        map.put("isFromScreenLocked", isFromScreenLocked+"");
        map.put("service", service);
        map.put("cardType", cardType);
        NfcHianalyticsUtil.reportEventAsJson(context, eventName, map);
    }

    // Splits desc into chunks of MAX_SEGMENT_LENGTH characters and reports each chunk separately.
    public static void reportLogSegments(String eventName, String desc) {
        // desc must be non-null. The chunk count rounds up: length 50000 gives 50000 / 24576 = 2
        // with remainder 848, so 3 chunks of 24576, 24576 and 848 characters; length 49152 gives
        // exactly 2.
        int length = desc.length();
        int segment;
        if (length % MAX_SEGMENT_LENGTH == 0) {
            segment = length / MAX_SEGMENT_LENGTH;
        } else {
            segment = length / MAX_SEGMENT_LENGTH + 1;
        }
        // One timestamp, taken before any report, ties all chunks of this call together under
        // GROUP_TIME_KEY.
        long currentTimeMillis = System.currentTimeMillis();

        // A single map is reused for every report, so each iteration overwrites the previous
        // chunk's keys. The log content read once from LogUtil goes unchanged into every chunk.
        LinkedHashMap map = new LinkedHashMap();

        String logContent = LogUtil.getLogContent();
        map.put("log", logContent);

        // An empty desc still sends one report, carrying only log, group_time and an empty desc,
        // with no total_segment or subindex.
        if (length == 0) {
            map.put(GROUP_TIME_KEY, "" + currentTimeMillis);
            map.put("desc", desc);
            WalletHiAnalytics.reportOperationEventForVoc(0, eventName, map);
        } else {
            for (int i = 0; i < segment; i++) {
                String subStr;
                // The last chunk ends at length, because its end may fall short of a full
                // MAX_SEGMENT_LENGTH.
                if (i == segment - 1) {
                    subStr = desc.substring(i * MAX_SEGMENT_LENGTH, length);
                } else {
                    subStr = desc.substring(i * MAX_SEGMENT_LENGTH, (i + 1) * MAX_SEGMENT_LENGTH);
                }
                map.put(GROUP_TIME_KEY, "" + currentTimeMillis);
                map.put(TOTAL_SEGMENT_KEY, "" + segment);
                // subindex counts from 1, so a three-chunk call sends 1, 2 and 3, each with
                // total_segment 3.
                map.put(SUBINDEX_KEY, "" + (i + 1));
                map.put("desc", subStr);
                WalletHiAnalytics.reportOperationEventForVoc(0, eventName, map);
            }
        }
    }

    /**
     * Sends issuerId and activityCode as the red envelope pickup event, with no common fields
     * added.
     */
    public static void reportRedEnvelope(Context context, String issuerId, String activityCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("issuerId", issuerId);
        map.put("activityCode", activityCode);

        NfcHianalyticsUtil.reportEventAsJson(context, PICK_UP_RED_ENVELOPE_EVENT, map);
    }

    /**
     * Sends service, cardType, adId and creativeType as the result card click event.
     */
    public static void reportResultCardClick(Context context, String service, String cardType, String adId, String creativeType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("service", service);
        map.put("cardType", cardType);
        map.put("adId", adId);
        map.put("creativeType", creativeType);

        NfcHianalyticsUtil.reportEventAsJson(context, RESULT_CARD_CLICK_EVENT, map);
    }

    /**
     * The event name comes from the caller; only servicecardId and dicName are sent.
     */
    public static void reportServiceCardDic(Context context, String eventName, String servicecardId, String dicName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("servicecardId", servicecardId);
        map.put("dicName", dicName);
        NfcHianalyticsUtil.reportEventAsJson(context, eventName, map);
    }

    /**
     * Builds the same map as reportCardEvent; both send service and cardType under an event name
     * chosen by the caller.
     */
    public static void reportServiceCardEvent(Context context, String eventName, String service, String cardType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("service", service);
        map.put("cardType", cardType);
        NfcHianalyticsUtil.reportEventAsJson(context, eventName, map);
    }

    /**
     * The event name comes from the caller; only servicecardId is sent.
     */
    public static void reportServiceCardId(Context context, String eventName, String servicecardId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("servicecardId", servicecardId);
        NfcHianalyticsUtil.reportEventAsJson(context, eventName, map);
    }

    public static void reportCardEvent(Context context, String eventName, String service, String cardType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("service", service);
        map.put("cardType", cardType);
        NfcHianalyticsUtil.reportEventAsJson(context, eventName, map);
    }

    /**
     * isClick is sent as "1" or "0", as in reportBusinessPosition.
     */
    public static void reportSignIn(Context context, boolean isClick, String issuerId, String activityCode, String operationType, String fromPage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("issuerId", issuerId);
        map.put("activityCode", activityCode);
        map.put("operationType", operationType);
        map.put("isClick", isClick ? "1" : "0");
        map.put("fromPage", fromPage);
        NfcHianalyticsUtil.reportEventAsJson(context, SIGN_IN_EVENT, map);
    }

    /**
     * Passes the caller's map through as given; this method adds no fields.
     */
    public static void reportEvent(Context context, String eventName, HashMap params) {
        NfcHianalyticsUtil.reportEventAsJson(context, eventName, params);
    }

    /**
     * Same behavior as reportScene, with the arguments in the same order.
     */
    public static void reportSceneResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode,
            String externalErrcode, String eventResultDes, String sceneResult, String cardUid) {
        reportScene(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardUid);
    }

    public static void reportSettingClick(Context context, String type) {
        reportConvenientSetting(context, type);
    }

    /**
     * Forwards to reportAccessCardSwipe, so a null context is only logged.
     */
    public static void reportAccessCardType(Context context, int launchType) {
        reportAccessCardSwipe(context, launchType);
    }

    /**
     * Runs the fingerprint quick-pay report through reportFpQuickPayStatusAsync, so the work
     * happens later on a pool thread.
     */
    public static void reportSwipeCardStatus(Context context) {
        reportFpQuickPayStatusAsync(context);
    }

    /** Stamps the scene's start time. */
    public static void startScene(HianalyticsSceneInfo sceneInfo) {
        setSceneEndTime(sceneInfo);
    }
}
