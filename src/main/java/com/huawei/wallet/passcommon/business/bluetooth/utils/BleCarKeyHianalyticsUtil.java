/*
 * Builds analytics records for Bluetooth car-key events and sends them as log messages, as VOC
 * scene results, or as both. Each public report method starts with a fresh ReportInfo. It fills
 * the common fields through the getBaseReportInfo or getBaseVocInfo overload for its source, which
 * is a PassDBInfo, a BleDevice or a BleCarKeyInfo. It then adds a usage record, serialises the
 * object with Gson and hands it to WhiteCardHianalyticsUtil. The onReportBoth methods send a log
 * report and then a VOC report for the same source. The wear-reminder methods bypass ReportInfo:
 * one starts and closes a scene in a single call, and the other sends a pipe-separated string
 * through WalletHiAnalytics.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class BleCarKeyHianalyticsUtil {
    public static final String DEFAULT_USER_ID = "default";

    /**
     * Placeholders written into reports when the matching source value is empty;
     * getDefaultCarKeyInfo also seeds a BleCarKeyInfo with these same three values.
     */
    public static final String DEFAULT_SRC_PASS_TYPE = "def_src_pass_type";
    public static final String DEFAULT_SERIALNUMBER = "def_serialnumber";
    public static final String DEFAULT_ORGANIZATION_NAME = "def_organization_name";

    public static final String BLE_CARKEY_CARCTR_CLICKED_KEY = "icce_carctr_click";
    public static final String BLE_CARKEY_DETAIL_PAGE_BOND_BUTTON_CLICKED_KEY = "icce_detail_page_bond";
    public static final String BLE_CARKEY_DETAIL_PAGE_CONNECT_BUTTON_CLICKED_KEY = "icce_detail_page_connect";

    public static final String BLE_CARKEY_0204_KEY = "0204_status";
    public static final String BLE_CARKEY_0203_KEY = "0203_status";
    public static final String BLE_CARKEY_0206_KEY = "0206_status";
    public static final String BLE_CARKEY_0201_KEY = "0201_status";
    public static final String BLE_CARKEY_0305_KEY = "_0305_status";
    public static final String BLE_CARKEY_USAGE_KEY = "usage_command_value";
    public static final String BLE_CARKEY_AUTH_KEY = "auth_status";
    public static final String BLE_CARKEY_CONNECT_KEY = "connect_status";
    public static final String BLE_CARKEY_GET_ICCE_KEY = "get_icce_status";
    public static final String BLE_CARKEY_SUBSCRIBE_KEY = "subscribe_status";

    private static final String TAG = "BleCarKeyHianalyticsUtil";

    /**
     * Sends a log record keyed by messageId. A null PassDBInfo is checked for and silently ignored
     * despite the annotation, and an empty description leaves the usage record unset.
     */
    public static void onReportLog(@NonNull PassDBInfo passDbInfo , String messageId, String description) {
        if (passDbInfo == null) {
            return;
        }

        ReportInfo reportInfo = new ReportInfo();
        BleCarKeyHianalyticsUtil.getBaseReportInfo(passDbInfo,reportInfo);
        if (!TextUtils.isEmpty(description)) {
            // Each '|' becomes ':', so "open|ok" is stored as "open:ok"; text without '|' is
            // stored unchanged.
            if (description.contains("|")) {
                reportInfo.setUsageRecord(description.replace("|", ":"));
            } else {
                reportInfo.setUsageRecord(description);
            }
        }
        WhiteCardHianalyticsUtil.reportLog(messageId, new Gson().toJson(reportInfo));
    }

    /**
     * Core filler that every other overload ends in. An empty pass type, serial number or
     * organisation falls back to its DEFAULT_* placeholder. A non-empty serial number and the
     * vehicle id, which gets no emptiness check, go through PassUtil.maskMiddle. The time is the
     * current epoch milliseconds as a string.
     */
    private static void getBaseReportInfo(String srcPassType, String serialNumber, String organization,
        ReportInfo reportInfo, String vehicleId) {
        BaseCommonContext.getInstance().getContext();
        reportInfo.setTime(System.currentTimeMillis() + "");
        reportInfo.setSrcPassType(TextUtils.isEmpty(srcPassType) ? DEFAULT_SRC_PASS_TYPE : srcPassType);
        reportInfo.setSerialNumber(TextUtils.isEmpty(serialNumber) ? DEFAULT_SERIALNUMBER
            : PassUtil.maskMiddle(serialNumber));
        reportInfo
            .setOrganizationName(TextUtils.isEmpty(organization) ? DEFAULT_ORGANIZATION_NAME : organization);
        reportInfo.setPhoneDevice(PhoneDeviceUtil.getDefaultPhoneModel());
        reportInfo.setVehicleId(PassUtil.maskMiddle(vehicleId));
    }


    /**
     * Parses the stored pass JSON only to reach the vehicle id; the organisation pass id fills the
     * serial-number field.
     */
    private static void getBaseReportInfo(@NonNull PassDBInfo passDbInfo, @NonNull ReportInfo reportInfo) {
        PassDataInfo carkeyInfo = PassUtil.jsonToObject(passDbInfo.getPassData(), PassDataInfo.class);
        BleCarKeyHianalyticsUtil.getBaseReportInfo(passDbInfo.getSrcPassTypeIdentifier(),
            passDbInfo.getOrganizationPassId(), passDbInfo.getOrganizationName(), reportInfo,
            CarKeyUtil.getVehicleId(carkeyInfo));
    }

    /**
     * Same steps as the PassDBInfo overload, but pass type, organisation id and organisation name
     * come from the device, and the organisation id fills the serial-number field.
     */
    private static void getBaseReportInfo(@NonNull BleDevice bleDevice, @NonNull ReportInfo reportInfo) {
        PassDataInfo carkeyInfo = PassUtil.jsonToObject(bleDevice.getPassData(),
            PassDataInfo.class);
        getBaseReportInfo(bleDevice.getPassTypeId(), bleDevice.getOrganizationId(),
            bleDevice.getOrganizationName(), reportInfo, CarKeyUtil.getVehicleId(carkeyInfo));
    }

    /**
     * Maps the car-key fields by position: auth code as pass type, challenge as serial number
     * (masked), session key as organisation name and key type as vehicle id (masked).
     */
    private static void getBaseReportInfo(@NonNull BleCarKeyInfo bleCarKeyInfo, @NonNull ReportInfo reportInfo) {
        getBaseReportInfo(bleCarKeyInfo.getAuthCode(), bleCarKeyInfo.getChallenge(), bleCarKeyInfo.getSessionKey(),
            reportInfo, bleCarKeyInfo.getKeyType());
    }

    /**
     * VOC variant that adds the masked MAC address before the common fields; the three
     * getBaseVocInfo overloads differ only in where the MAC is read from.
     */
    private static void getBaseVocInfo(@NonNull PassDBInfo passDbInfo, @NonNull ReportInfo reportInfo) {
        String mMacAddress = passDbInfo.getMacAddress();
        reportInfo.setHideMacAddress(CarKeyUtil.maskMacAddress(mMacAddress));
        getBaseReportInfo(passDbInfo, reportInfo);
    }

    private static void getBaseVocInfo(@NonNull BleDevice bleDevice, @NonNull ReportInfo reportInfo) {
        String mMacAddress = bleDevice.getMacAddress();
        reportInfo.setHideMacAddress(CarKeyUtil.maskMacAddress(mMacAddress));
        getBaseReportInfo(bleDevice, reportInfo);
    }

    private static void getBaseVocInfo(@NonNull BleCarKeyInfo bleCarKeyInfo, @NonNull ReportInfo reportInfo) {
        reportInfo.setHideMacAddress(CarKeyUtil.maskMacAddress(bleCarKeyInfo.getDeviceMac()));
        getBaseReportInfo(bleCarKeyInfo, reportInfo);
    }

    /**
     * Shorthand for reporting with status true.
     */
    public static void onReportForVoc(@NonNull PassDBInfo passDBInfo, String errorCode, String result) {
        onReportForVoc(passDBInfo, errorCode, result, true);
    }

    /**
     * Sends a VOC scene result under issue Wallet_253001. errorCode must parse as a decimal int,
     * because Integer.parseInt throws NumberFormatException otherwise, including on null. It is
     * also looked up in the code-describe map to fill the readable description.
     */
    public static void onReportForVoc(@NonNull PassDBInfo passDBInfo, String errorCode, String result, boolean status) {
        if (passDBInfo == null) {
            return;
        }

        ReportInfo reportInfo = new ReportInfo();
        HianalyticsSceneInfo hianalyticsSceneInfo = getSceneInfo("Wallet_253001",
            passDBInfo.getSrcPassTypeIdentifier());
        getBaseVocInfo(passDBInfo, reportInfo);
        reportInfo.setCodeDescribe(
            WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get(String.valueOf(errorCode)));
        if (!TextUtils.isEmpty(result)) {
            // Same '|' to ':' rewrite as in onReportLog.
            if (result.contains("|")) {
                reportInfo.setUsageRecord(result.replace("|", ":"));
            } else {
                reportInfo.setUsageRecord(result);
            }
        }

        // With status true the result is "0" with flag "0"; with false it is sub-code
        // Wallet_253001001 with flag "-1". In both cases errorCode is passed both parsed and raw.
        if (status) {
            WhiteCardHianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "0", Integer.parseInt(errorCode),
                errorCode, new Gson().toJson(reportInfo), "0");
        } else {
            WhiteCardHianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "Wallet_253001001",
                Integer.parseInt(errorCode), errorCode, new Gson().toJson(reportInfo), "-1");
        }
    }

    public static void onReportForVoc(@NonNull BleDevice bleDevice, String errorCode, String result) {
        onReportForVoc(bleDevice, errorCode, result, true);
    }

    /**
     * Mirrors the PassDBInfo version, with the scene's pass type taken from the device's pass type
     * id.
     */
    public static void onReportForVoc(@NonNull BleDevice bleDevice, String errorCode, String result,
        boolean status) {
        if (bleDevice == null) {
            return;
        }

        ReportInfo reportInfo = new ReportInfo();
        HianalyticsSceneInfo hianalyticsSceneInfo = getSceneInfo("Wallet_253001",
            bleDevice.getPassTypeId());
        getBaseVocInfo(bleDevice, reportInfo);
        reportInfo.setCodeDescribe(
            WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get(String.valueOf(errorCode)));
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("|")) {
                reportInfo.setUsageRecord(result.replace("|", ":"));
            } else {
                reportInfo.setUsageRecord(result);
            }
        }

        if (status) {
            WhiteCardHianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "0", Integer.parseInt(errorCode),
                errorCode, new Gson().toJson(reportInfo), "0");
        } else {
            WhiteCardHianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "Wallet_253001001",
                Integer.parseInt(errorCode), errorCode, new Gson().toJson(reportInfo), "-1");
        }
    }

    public static void onReportBoth(@NonNull PassDBInfo passDbInfo, String errorCode, String result,
        String description) {
        onReportBoth(passDbInfo, errorCode, result, description, true);
    }

    /**
     * Logs under errorCode with description, then sends a VOC result. In that result, result
     * becomes the error code and so must be numeric, and description becomes the usage record.
     */
    public static void onReportBoth(@NonNull PassDBInfo passDbInfo, String errorCode, String result,
        String description, boolean status) {
        if (passDbInfo == null) {
            return;
        }

        onReportLog(passDbInfo, errorCode, description);
        onReportForVoc(passDbInfo, result, description, status);
    }

    public static void onReportLog(@NonNull BleCarKeyInfo bleCarKeyInfo, String messageId, String description) {
        if (bleCarKeyInfo == null) {
            return;
        }

        ReportInfo reportInfo = new ReportInfo();
        BleCarKeyHianalyticsUtil.getBaseReportInfo(bleCarKeyInfo,reportInfo);
        if (!TextUtils.isEmpty(description)) {
            if (description.contains("|")) {
                reportInfo.setUsageRecord(description.replace("|", ":"));
            } else {
                reportInfo.setUsageRecord(description);
            }
        }
        WhiteCardHianalyticsUtil.reportLog(messageId, new Gson().toJson(reportInfo));
    }

    /**
     * Mirrors the other VOC overloads, except that the scene's pass type here is the key's auth
     * code.
     */
    public static void onReportForVoc(@NonNull BleCarKeyInfo bleCarKeyInfo, String errorCode, String result,
        boolean status) {
        if (bleCarKeyInfo == null) {
            return;
        }

        ReportInfo reportInfo = new ReportInfo();
        HianalyticsSceneInfo hianalyticsSceneInfo = getSceneInfo("Wallet_253001",
            bleCarKeyInfo.getAuthCode());
        getBaseVocInfo(bleCarKeyInfo, reportInfo);
        reportInfo.setCodeDescribe(
            WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get(String.valueOf(errorCode)));
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("|")) {
                reportInfo.setUsageRecord(result.replace("|", ":"));
            } else {
                reportInfo.setUsageRecord(result);
            }
        }

        if (status) {
            WhiteCardHianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "0", Integer.parseInt(errorCode),
                errorCode, new Gson().toJson(reportInfo), "0");
        } else {
            WhiteCardHianalyticsUtil.reportSceneResult(hianalyticsSceneInfo, "Wallet_253001001",
                Integer.parseInt(errorCode), errorCode, new Gson().toJson(reportInfo), "-1");
        }
    }

    public static void onReportForVoc(@NonNull BleCarKeyInfo bleCarKeyInfo, String errorCode, String result) {
        onReportForVoc(bleCarKeyInfo, errorCode, result, true);
    }

    public static void onReportBoth(@NonNull BleCarKeyInfo bleCarKeyInfo, String errorCode, String result,
        String description) {
        onReportBoth(bleCarKeyInfo, errorCode, result, description, true);
    }

    /**
     * Same pairing as the PassDBInfo overload: errorCode keys the log, while result is the VOC
     * error code and must parse as an int.
     */
    public static void onReportBoth(@NonNull BleCarKeyInfo bleCarKeyInfo, String errorCode, String result,
        String description, boolean status) {
        if (bleCarKeyInfo == null) {
            return;
        }

        onReportLog(bleCarKeyInfo, errorCode, description);
        onReportForVoc(bleCarKeyInfo, result, description, status);
    }

    /**
     * get default carkey info.
     */
    public static BleCarKeyInfo getDefaultCarKeyInfo() {
        // Fills the three fields that getBaseReportInfo reads with the placeholders it would
        // substitute for empty values, so reports built from this object carry the defaults.
        BleCarKeyInfo bleCarKeyInfo = new BleCarKeyInfo();
        bleCarKeyInfo.setAuthCode(DEFAULT_SRC_PASS_TYPE);
        bleCarKeyInfo.setChallenge(DEFAULT_SERIALNUMBER);
        bleCarKeyInfo.setSessionKey(DEFAULT_ORGANIZATION_NAME);
        return bleCarKeyInfo;
    }

    /**
     * 获取结果码描述.
     *
     * @param resultCode resultCode.
     * @return description.
     */
    public static String getDescByResultCode(int resultCode) {
        // Codes 2, 3 and 6 have fixed English reasons; any other code, including 0, gives "other
        // reason".
        if (resultCode == 2) {
            return "reason is health app not install";
        } else if (resultCode == 3) {
            return "reason is health app version is too low";
        } else if (resultCode == 6) {
            return "reason is wallet plug-in has not been downloaded from the health app";
        } else {
            return "other reason";
        }
    }

    /**
     * Requests a scene with the fixed value 20. On success it stamps the start time and tags the
     * pass type and the group key_stdcar. If creation returns null, it returns a placeholder scene
     * with fixed ids and 0, without those tags or a start time, so callers never receive null.
     */
    private static HianalyticsSceneInfo getSceneInfo(String issueId, String srcPassType) {
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil
            .createSceneInfo(issueId, srcPassType, 20);
        if (sceneInfo != null) {
            sceneInfo.setStartTime(System.currentTimeMillis());
            sceneInfo.setPassTypeId(srcPassType);
            sceneInfo.setPassTypeGroup("key_stdcar");
            return sceneInfo;
        }
        return new HianalyticsSceneInfo("default_scene_id", "default_ event_id", "default_ issueId", 0);
    }

    /**
     * 佩戴提醒结果打点(VOC)
     *
     * @param bleCarKeyInfo 钱包蓝牙钥匙Info
     * @param result        结果码
     * @param errorMessage  错误信息
     */
    public static void onReportSendWearReminderForVoc(BleCarKeyInfo bleCarKeyInfo,
        int result, String errorMessage) {
        if (bleCarKeyInfo == null) {
            LogC.info(TAG, "onReportSendWearReminderForVoc fail,carKeyInfo is null.", false);
            return;
        }

        HianalyticsSceneInfo sceneInfo = BleCarKeyHianalyticsUtil.getSceneInfo(
            "Wallet_254005",
            bleCarKeyInfo.getAuthCode());
        WhiteCardHianalyticsUtil.startScene(sceneInfo);
        // The scene is started immediately before its result is sent. A non-zero result is
        // reported as sub-code "001" and zero as "0", and errorMessage fills the payload slot.
        WhiteCardHianalyticsUtil.reportSceneResult(sceneInfo, result != 0 ? "001" : "0",
            result, null, errorMessage, null);
        LogC.info(TAG, "onReportSendWearReminderForVoc success.", false);
    }

    /**
     * 佩戴提醒结果打点(BI)
     *
     * @param bleCarKeyInfo 钱包蓝牙钥匙Info
     * @param result        结果码
     * @param bleMac        未使用
     */
    public static void onReportSendWearReminderBIData(BleCarKeyInfo bleCarKeyInfo,
        int result, String bleMac) {
        if (bleCarKeyInfo == null) {
            LogC.info(TAG, "onReportSendWearReminderBIData fail,carKeyInfo is null.", false);
            return;
        }
        String authCode = bleCarKeyInfo.getAuthCode();
        String challenge = bleCarKeyInfo.getChallenge();
        String sessionKey = bleCarKeyInfo.getSessionKey();
        // Builds time|authCode|maskedChallenge|sessionKey|phoneModel|result|deviceId, using
        // DEFAULT_* for empty parts. For example, result 5 with all three key fields empty gives
        // "<ms>|def_src_pass_type|def_serialnumber|def_organization_name|<model>|5|<deviceId>".
        StringBuilder inputStr = new StringBuilder(System.currentTimeMillis() + "");
        inputStr.append('|').append(TextUtils.isEmpty(authCode) ? DEFAULT_SRC_PASS_TYPE : authCode)
            .append('|').append(TextUtils.isEmpty(challenge) ? DEFAULT_SERIALNUMBER
            : PassUtil.maskMiddle(challenge))
            .append('|')
            .append(TextUtils.isEmpty(sessionKey) ? DEFAULT_ORGANIZATION_NAME : sessionKey)
            .append('|')
            .append(PhoneDeviceUtil.getDefaultPhoneModel())
            .append("|")
            .append(result);
        String deviceId = ExpandReportUtil.getInstance().getDeviceId();
        inputStr.append("|").append(deviceId);
        WalletHiAnalytics.onReport(0, "ble_send_wear_reminder", inputStr.toString());
        LogC.info(TAG, "onReportSendWearReminderBIData success.", false);
    }
}
