/*
 * Processes messages a car sends over BLE: handleMessage routes each message type to a handler.
 * Depending on the type, the handler acknowledges the car, forwards the raw hex string to the car
 * key's third-party app, asks the wallet server for a pass to send back, or turns lock, trunk and
 * window status bytes into usage records and notifications. A usage record for action 10 or 11 can
 * lead to a wear reminder. That reminder is rate-limited by timestamps in the BLE cache
 * preferences and sent through the cross-device wear API. The fields carKeyInfo and
 * wearReminderAction carry the current key and action into the shared reminder callbacks; the
 * wrappers from bindWearReminder set them and run each callback under this object's lock. Custom
 * status commands are compared with the previous one stored per serial number to detect status
 * changes.
 */
package com.huawei.wallet.passcommon.business.bluetooth.processor;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceWearApi;
import com.huawei.wallet.base.crossdevice.api.WearReminderCallBack;
import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.notification.WalletNotificationManager;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.HmsSpServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.GetSPRequestHeaderRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.GetSPRequestHeaderResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleContext;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleDevicePassDataUtil;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleTimeKeeper;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarCtrUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyUsageRecordUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.CommandUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetBlueToothPassRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetBlueToothPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Relies on appContext and the respondToCar, requestToCar and executeCommand helpers it inherits
 * from BleProcessorBase; handleMessage overrides the base class and routes every incoming message.
 */
public class NotificationProcessor extends BleProcessorBase {
    public static final int HEX_RADIX = 16;

    /**
     * Same value as the data prefix that handleCustomCommand drops when the flag value in the
     * message is not 16.
     */
    public static final String FILTERED_COMMAND_PREFIX = "06";

    /**
     * Same value as the flag compared in handleCustomCommand; a custom command carrying it is
     * never filtered, whatever its data starts with.
     */
    public static final int CUSTOM_COMMAND_VALID_FLAG = 16;

    public static final String TAG = "NotificationProcessor";

    /**
     * Prefixed to a pass serial number to form the cache-preferences key that holds the previous
     * full custom command for that key.
     */
    public static final String KEY_CUSTOM_COMMAND_PREFIX = "icce_custom_command_";

    /**
     * Shared by the offline error notification in handleVehicleToMobile0304 and the usage
     * notification in notifyUsageIfNeeded.
     */
    public static final int NOTIFICATION_ID = 303;

    /**
     * Milliseconds between two reminders of the same kind when the dictionary interval is missing,
     * unparseable or negative.
     */
    public static final long DEFAULT_WEAR_REMINDER_INTERVAL = 10000L;

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAIL = 1;

    /**
     * A device no-sensing status equal to this blocks the wear reminder; null or any other value
     * lets it through.
     */
    public static final String NO_SENSING_CLOSED = "0";

    /**
     * The device wear reminder status must equal this exactly for a reminder to be considered;
     * null does not match.
     */
    public static final String WEAR_REMINDER_OPEN = "1";

    /**
     * Same values as the eventGroup literals in doSendWearReminder, which sends "2" for action 10
     * and "1" for every other action.
     */
    public static final String EVENT_GROUP_OPEN = "1";

    public static final String EVENT_GROUP_CLOSE = "2";

    /**
     * Same offset as the literal 8 at which command data starts in handleVehicleRequest0302 and
     * extractCommandPayload.
     */
    public static final int COMMAND_DATA_INDEX = 8;

    /**
     * Same offsets as the lock and window segments cut by extractCarKeyUsageSegment.
     */
    public static final int LOCK_STATUS_BEGIN = 0;

    public static final int LOCK_STATUS_END = 2;

    public static final int WINDOW_STATUS_BEGIN = 18;

    /**
     * Same value as the -1 used for an unknown previous status, an unset timer and an unmapped
     * command type.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * Key and action that the reminder callbacks read when they fire; in this class they are
     * written only under this object's lock, by queryWearReminderCondition and by the wrappers
     * from bindWearReminder.
     */
    public BleCarKeyInfo carKeyInfo;

    public int wearReminderAction;

    /**
     * Receives the outcome of registerWearReminder. Only a confirmed condition goes on to
     * doSendWearReminder; both failure paths send a failed-reminder BI and VoC report with the
     * reason and store nothing.
     */
    public WearReminderCallBack openReminderCallBack = new WearReminderCallBack() {
        @Override
        public void onReminderConfirmed() {
            // A passed condition check sends the reminder with the key and action bound to that
            // query by queryWearReminderCondition.
            doSendWearReminder(carKeyInfo, wearReminderAction);
        }

        @Override
        public void onReminderFailed(String resultDesc) {
            LogC.info(TAG, "checkCondition,resultDesc=" + resultDesc);
            BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                    RESULT_FAIL,
                    "queryIsSatisfiedOpenWearReminder afterCondition failed,"

                            + "reason is " + resultDesc);
            BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                    RESULT_FAIL,
                    "queryIsSatisfiedOpenWearReminder afterCondition failed,"

                            + "reason is " + resultDesc);
        }

        @Override
        public void onReminderStatusChanged(int resultCode) {
            LogC.info(TAG, "checkCondition,resultCode=" + resultCode);
            // The numeric status is turned into text by getDescByResultCode, so both reports carry
            // the code and its description.
            String resultDesc = BleCarKeyHianalyticsUtil.getDescByResultCode(resultCode);
            BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                    RESULT_FAIL,
                    "queryIsSatisfiedOpenWearReminder beforeCondition failed.resultCode is " + resultCode
                            + "," + resultDesc);
            BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                    RESULT_FAIL,
                    "queryIsSatisfiedOpenWearReminder beforeCondition failed.resultCode is " + resultCode
                            + "," + resultDesc);
        }
    };

    /**
     * Receives the outcome of sendWearReminder. Action 10 is reported as a lock reminder and any
     * other action as an unlock reminder. A success also stores the send time under
     * SEND_WEAR_REMINDER_CLOSE or SEND_WEAR_REMINDER_OPEN, which checkWearReminderCondition reads
     * to enforce the interval.
     */
    public WearReminderCallBack sendReminderCallBack = new WearReminderCallBack() {
        @Override
        public void onReminderConfirmed() {
            LogC.infoSensitive(TAG, "doSendWearReminder,success", false);
            if (wearReminderAction == 10) {
                BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                        RESULT_SUCCESS, "ble lock,sendWearReminder success.");
                BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                        RESULT_SUCCESS, "ble lock,sendWearReminder success.");
                BleContext.getCachePreferences()
                        .putLong("SEND_WEAR_REMINDER_CLOSE", System.currentTimeMillis());
            } else {
                BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                        RESULT_SUCCESS, "ble unlock,sendWearReminder success.");
                BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                        RESULT_SUCCESS, "ble unlock,sendWearReminder success.");
                BleContext.getCachePreferences()
                        .putLong("SEND_WEAR_REMINDER_OPEN", System.currentTimeMillis());
            }
        }

        @Override
        public void onReminderFailed(String resultDesc) {
            // Failures store no timestamp, so a failed send does not delay the next attempt of the
            // same kind.
            LogC.infoSensitive(TAG, "doSendWearReminder,callBackFailResult,result=" + resultDesc, false);
            if (wearReminderAction == 10) {
                BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                        RESULT_FAIL,
                        "ble lock,sendWearReminder afterCondition fail,reason is" + resultDesc);
                BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                        RESULT_FAIL,
                        "ble lock,sendWearReminder afterCondition fail,reason is" + resultDesc);
            } else {
                BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                        RESULT_FAIL,
                        "ble unlock,sendWearReminder afterCondition fail,reason is" + resultDesc);
                BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                        RESULT_FAIL,
                        "ble unlock,sendWearReminder afterCondition fail,reason is" + resultDesc);
            }
        }

        @Override
        public void onReminderStatusChanged(int resultCode) {
            LogC.infoSensitive(TAG, "doSendWearReminder,callBackFailCode,resultCode=" + resultCode, false);
            String resultDesc = BleCarKeyHianalyticsUtil.getDescByResultCode(resultCode);
            if (wearReminderAction == 10) {
                BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                        RESULT_FAIL,
                        "ble lock,sendWearReminder beforeCondition fail,resultCode is" + resultCode + ","
                                + resultDesc);
                BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                        RESULT_FAIL,
                        "ble lock,sendWearReminder beforeCondition fail,resultCode is" + resultCode + ","
                                + resultDesc);
            } else {
                BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                        RESULT_FAIL,
                        "ble unlock,sendWearReminder beforeCondition fail,resultCode is" + resultCode + ","
                                + resultDesc);
                BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                        RESULT_FAIL,
                        "ble unlock,sendWearReminder beforeCondition fail,resultCode is" + resultCode + ","
                                + resultDesc);
            }
        }
    };

    /**
     * Maps a one-byte usage code from an 01 request to a usage action. Null, empty or
     * longer-than-two-character codes are rejected, as are keys that forbid usage records. The
     * code is upper-cased so "0a" and "0A" map the same, and recordUsageAction drops any mapped
     * action outside 10..23.
     */
    public final void handleCarKeyUsage(@NonNull BleCarKeyInfo carKeyInfo, String command) {
        if (TextUtils.isEmpty(command) || command.length() > 2) {
            LogC.error(TAG, "car key usage command is illegal, please make sure the length is equal to 1 byte");
            return;
        }
        if (carKeyInfo.isForbidUsageRecord()) {
            LogC.info(TAG, "handleCarKeyUsage, forbid usage record, passType=" + carKeyInfo.getSrcPassType());
            return;
        }
        recordUsageAction(carKeyInfo, BleCarKeyUsageRecordUtil
                .getUsageRecordAction(command.toUpperCase(Locale.ENGLISH)));
    }

    /**
     * Records the car's reply to a mobile-to-vehicle request; command must be non-null and at
     * least 10 characters. Characters 8-10 are read as a hex result: 0 is stored as status 1 and
     * anything else as -1, so "xxxxxxxx00" gives 1 and "xxxxxxxx05" gives -1.
     */
    public final void handleMobileToVehicleResponse(DeviceInfo device, String command) {
        if (command.length() < 10) {
            LogC.info(TAG, "0305 response command illegal, length must greater than or equal 10");
            return;
        }
        int result = HEXUtils.hexToInt(command.substring(8, 10), 16);

        WalletBleManager.getInstance().putCarKeyStatus(device.getDeviceMac(),
                new BleProcedureStatus("mobileToVehicle_0305", command, ((result == 0) ? 1 : -1)));
    }

    /**
     * command is the data from offset 8 on, commandWithLen the full message whose characters 6-8
     * are read as a hex flag.
     */
    public final void handleCustomCommand(@NonNull BleCarKeyInfo carKeyInfo, String command, String commandWithLen) {
        // Data starting with "06" is dropped unless the flag is 16; an unparseable flag falls back
        // to 0 and so counts as not 16.
        if (StringUtil.parseInt(commandWithLen.substring(6, 8), 16, 0) != 16
                && command.startsWith("06")) {
            LogC.info(TAG, "handleCustomCommand, command filtered");
            return;
        }
        // The full message is cached for the MAC before any comparison, so it is kept even when no
        // transition is recorded.
        WalletBleManager.getInstance().cacheValue(carKeyInfo.getMac(), commandWithLen);

        String key = KEY_CUSTOM_COMMAND_PREFIX + carKeyInfo.getSerialNumber();
        BaseSharedPreferences preferences = BleContext.getCachePreferences();
        // The previous command is read before the new one overwrites it; swapping these two steps
        // would compare the command with itself and record nothing.
        String lastCustomCommand = preferences.getString(key, "");
        preferences.putString(key, commandWithLen);

        // Caching current statuses needs no previous command, so it also runs on the first message
        // for a key.
        cacheCustomStatuses(carKeyInfo, command);

        // The first custom command for a serial number only seeds the cache, because transitions
        // need a previous value to compare with.
        if (TextUtils.isEmpty(lastCustomCommand)) {
            LogC.info(TAG, "handleCustomCommand, cache is empty, return");
            return;
        }

        recordCustomStatuses(carKeyInfo, command, lastCustomCommand);
    }

    /**
     * Handles an 0302 request from the car. Characters 4-6 hold the command id and everything from
     * 8 on is its data; messages shorter than 10 characters are dropped.
     */
    public final void handleVehicleRequest0302(DeviceInfo device, String commandWithLen) {
        boolean hasThirdAppListener;
        if (commandWithLen.length() < 10) {
            LogC.info(TAG, "0302 request command illegal, length must greater than or equal" + 10);
            return;
        }
        String command = commandWithLen.substring(4, 6);
        String commandData = commandWithLen.substring(8);
        int commandType = -1;
        // Ids 20-29 get no acknowledgement. Every other id is acknowledged with result 00,
        // unencrypted only for id 02. The acknowledgement goes out before the key lookup, so it is
        // sent even for a MAC with no car key info.
        if (!command.matches("^(2[0-9])$")) {
            boolean isEncrypted = !"02".equals(command);
            respondToCar(device, CommandUtil.getResponse("0302", new Tlv(command, "00")), isEncrypted);
        }
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(device.getDeviceMac());
        if (carKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            return;
        }
        // The raw message is offered to the key's third-party app first; the result tells
        // handleAuthResponse whether it still has to start that app's service.
        if (WalletBleManager.getInstance().notifyCommand(device.getDeviceMac(),
                carKeyInfo.getCarKeyAppPackageName(), commandWithLen)) {
            hasThirdAppListener = true;
        } else {
            hasThirdAppListener = false;
        }
        // Id 01 goes to the usage handler, 02 to the auth handler and 03 to the custom status
        // handler, while ids 20-29 are only sent to onReportForVoc with the full message. For
        // example, "27" at characters 4-6 gives commandType 10 and falls into the reporting case;
        // any unlisted id leaves -1 and does nothing further.
        if ("01".equals(command)) {
            commandType = 0;
        } else if ("02".equals(command)) {
            commandType = 1;
        } else if ("03".equals(command)) {
            commandType = 2;
        } else if ("23".equals(command)) {
            commandType = 6;
        } else if ("27".equals(command)) {
            commandType = 10;
        } else if ("22".equals(command)) {
            commandType = 5;
        } else if ("25".equals(command)) {
            commandType = 8;
        } else if ("21".equals(command)) {
            commandType = 4;
        } else if ("26".equals(command)) {
            commandType = 9;
        } else if ("24".equals(command)) {
            commandType = 7;
        } else if ("20".equals(command)) {
            commandType = 3;
        } else if ("28".equals(command)) {
            commandType = 11;
        } else if ("29".equals(command)) {
            commandType = 12;
        }
        switch (commandType) {
            case 0:
                handleCarKeyUsage(carKeyInfo, commandData);
                break;
            case 1:
                handleAuthResponse(carKeyInfo, commandData, commandWithLen,
                        hasThirdAppListener, carKeyInfo.isBgControl());
                break;
            case 2:
                handleCustomCommand(carKeyInfo, commandData, commandWithLen);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2443", commandWithLen);
                break;
            default:
                break;
        }
    }

    /**
     * Handles an 0304 request. It records the raw message as procedure status, acknowledges the
     * car, asks the wallet server for a bluetooth pass, and sends that pass's payload back to the
     * car. The status is stored even when no car key info exists for the MAC.
     */
    public final void handleVehicleToMobile0304(DeviceInfo device, String commandWithLen) {
        WalletBleManager.getInstance().putCarKeyStatus(device.getDeviceMac(),
                new BleProcedureStatus("vehicleToMobile_0304", commandWithLen));
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(device.getDeviceMac());
        if (carKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            return;
        }
        respondToCar(device, CommandUtil.getResponse("0304", new Tlv("01", "00")));

        // When offline, the user gets a notification and no server request is made; the car has
        // already been acknowledged.
        boolean network = NetworkUtil.isNetworkConnected(appContext);
        if (!network) {
            String contextTitle = appContext.getString(R.string.ble_carkey_usage);
            String contentText = appContext.getString(R.string.ble_carkey_network_error);
            WalletNotificationManager.getInstance(appContext)
                    .showNotification(NOTIFICATION_ID, contextTitle, contentText, null);
            return;
        }
        GetBlueToothPassRequest requesttB = new GetBlueToothPassRequest();
        requesttB.setPayload(commandWithLen);
        requesttB.setSerialNumber(carKeyInfo.getSerialNumber());
        requesttB.setPassTypeIdentifier(carKeyInfo.getSrcPassType());
        // The signature is fetched once more if the first attempt returns empty; two empty results
        // end the flow before any server call.
        String signedStr = (new ConnPassServer(appContext)).getSignFromWalletServer(
                requesttB.getPassTypeIdentifier(), requesttB.getSerialNumber(), requesttB.toQueryString(), "");
        if (TextUtils.isEmpty(signedStr)) {
            signedStr = (new ConnPassServer(appContext)).getSignFromWalletServer(
                    requesttB.getPassTypeIdentifier(), requesttB.getSerialNumber(), requesttB.toQueryString(), "");
            if (TextUtils.isEmpty(signedStr)) {
                LogC.info(TAG, "signedStr is empty");
                return;
            }
        }
        requesttB.setSignature(signedStr);
        // Token type 1 or 4 needs an SP request header. Only type 4 also puts the pass request
        // into the header request; type 1 passes null. Without a valid header the flow stops, and
        // checkSpRequestHeaderResponse has already reported why.
        boolean isSign = isSignatureRequired(carKeyInfo.getPassTypeIdentifier(), carKeyInfo.getSerialNumber());
        GetSPRequestHeaderResponse getSPRequestHeaderResponse = null;
        if (isSign) {
            getSPRequestHeaderResponse = requestSpRequestHeader("bleCallBack", carKeyInfo
                            .getSrcPassType(),
                    isHttpHeaderRequired(carKeyInfo.getPassTypeIdentifier(), carKeyInfo.getSerialNumber())
                            ? requesttB : null);
            boolean checkResult = checkSpRequestHeaderResponse(getSPRequestHeaderResponse, carKeyInfo);
            if (!checkResult) {
                return;
            }
        }
        // getSPRequestHeaderResponse is still null here when no signature is required.
        GetBlueToothPassResponse response = (new CmdServer(appContext))
                .getBlueToothPass(requesttB, getSPRequestHeaderResponse);
        String payload = response.getBluetoothPass();
        // The server outcome is reported before the payload check, so an empty payload still
        // leaves a record of the return code and whether signing was used.
        BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "_0305_status", "2420",
                "|" + response.returnCode + "|" + response.returnDesc + "|" + isSign,
                (response.returnCode == 0));
        if (TextUtils.isEmpty(payload)) {
            LogC.info(TAG, "payload from server is empty");
            return;
        }
        requestToCar(device, payload, false);
    }

    /**
     * Handles an 0303 request. It acknowledges the request encrypted and offers the raw message to
     * the third-party app. It starts that app's service only when the app took no delivery and the
     * key allows background control.
     */
    public final void handleCommand0303(DeviceInfo device, String commandWithLen) {
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(device.getDeviceMac());
        if (carKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            return;
        }
        respondToCar(device, CommandUtil.getResponse("0303", new Tlv("01", "00")), true);
        boolean isRegisterService = WalletBleManager.getInstance().notifyCommand(device.getDeviceMac(),
                carKeyInfo.getCarKeyAppPackageName(), commandWithLen);

        boolean bgControl = carKeyInfo.isBgControl();
        if (!isRegisterService && bgControl) {
            LogC.info(TAG, "third app not register listener/service not alive");
            startThirdAppService(carKeyInfo.getCarKeyAppPackageName(), carKeyInfo.getCarKeyAppServiceName(),
                    commandWithLen);
        }
    }

    @Override // com.huawei.wallet.passcommon.business.bluetooth.processor.BleProcessorBase
    public void handleMessage(DeviceInfo device, String command, String message) {
        LogC.info(TAG, "message and command=" + command);
        String str = message;
        switch (command) {
            case "0303":
                handleCommand0303(device, str);
                return;
            case "0305":
                handleMobileToVehicleResponse(device, str);
                return;
            case "0302":
                handleVehicleRequest0302(device, str);
                return;
            case "0304":
                handleVehicleToMobile0304(device, str);
                return;
            default:
                return;
        }
    }

    /**
     * True for token type 1 or 4. getWhiteCardTokenType yields 0 when no reserve info exists, so
     * such keys need neither signature nor header.
     */
    public final boolean isSignatureRequired(String passTypeIdentifier, String passId) {
        return getWhiteCardTokenType(passTypeIdentifier, passId) == 1
                || isHttpHeaderRequired(passTypeIdentifier, passId);
    }

    public final boolean isHttpHeaderRequired(String passTypeIdentifier, String passId) {
        return getWhiteCardTokenType(passTypeIdentifier, passId) == 4;
    }

    /**
     * True only when the white card type is exactly "bit"; null, empty or any other value gives
     * false.
     */
    public final boolean isBitWhiteCard(BleCarKeyInfo carKeyInfo) {
        if (TextUtils.isEmpty(carKeyInfo.getWhiteCardType())) {
            return false;
        }
        String event = carKeyInfo.getWhiteCardType();
        return TextUtils.isEmpty(event) ? false
                : "bit".equals(event);
    }

    /**
     * Stores one usage type's status segment for the MAC. An empty segment, from data too short or
     * an unknown type, is not cached, so any earlier value stays.
     */
    public final void cacheCustomStatus(String mac, String data, String carKeyUsageType) {
        String currentStatus = extractCarKeyUsageSegment(data, carKeyUsageType);
        if (!TextUtils.isEmpty(currentStatus)) {
            BleCarCtrUtil.cacheCustomStatus(mac, carKeyUsageType, currentStatus);
        }
    }

    /**
     * Only bit white cards keep per-type statuses; other keys return without caching anything.
     */
    public final void cacheCustomStatuses(BleCarKeyInfo carKeyInfo, String data) {
        if (carKeyInfo == null) {
            LogC.info(TAG, "cacheCustomStatus : carKeyInfo is null");
            return;
        }
        if (!isBitWhiteCard(carKeyInfo)) {
            return;
        }

        String mac = carKeyInfo.getMac();

        for (String carKeyUsageType : BleCarKeyUsageRecordUtil.CAR_KEY_USAGE_TYPE_LIST) {
            cacheCustomStatus(mac, data, carKeyUsageType);
        }
    }

    /**
     * Drops the first 8 characters; a null command or one of 8 characters or fewer yields "".
     */
    public final String extractCommandPayload(String command) {
        return (!TextUtils.isEmpty(command) && command.length() > 8) ? command.substring(8) : "";
    }

    // Status bytes: lock at 0-2, trunk at 2-4, window at 18-20
    public final String extractCarKeyUsageSegment(String commandData, String carKeyUsageType) {
        // Data too short for the requested segment, or an unknown usage type, gives "". With 10
        // characters of data, Lock and Trunk are found but Window, which needs 20, is "".
        switch (carKeyUsageType) {
            case "Window":
                if (commandData.length() >= 20) {
                    return commandData.substring(18, 20);
                }
                break;
            case "Lock":
                if (commandData.length() >= 2) {
                    return commandData.substring(0, 2);
                }
                break;
            case "Trunk":
                if (commandData.length() >= 4) {
                    return commandData.substring(2, 4);
                }
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Handles an auth result. Success means the data's first byte is "00", or the whole data is
     * "00" when it has at most two characters, so "0012" succeeds and "01" fails.
     */
    public final void handleAuthResponse(@NonNull BleCarKeyInfo carKeyInfo, String command, String commandWithLen,
            boolean isRegisterService, boolean bgControl) {
        boolean isSuccess = "00".equals(command.length() > 2 ? command.substring(0, 2) : command);
        String mac = carKeyInfo.getMac();
        // The auth flag, the procedure status (1 or -1) and device event 16 on success or 17 on
        // failure are all set before timing and reporting.
        carKeyInfo.setAuthSuccess(isSuccess);
        WalletBleManager.getInstance().putCarKeyStatus(mac,
                new BleProcedureStatus("auth", commandWithLen, isSuccess ? 1 : -1));

        WalletBleManager.getInstance().handleDeviceEvent(mac, isSuccess ? 16 : 17, -1);

        BleTimeKeeper timeKeeper = WalletBleManager.getBleTimeKeeperMap().get(carKeyInfo.getMac());
        // Auth timing is recorded only when a start time was set, meaning not -1, and lies before
        // now; the reason logged and reported afterwards is the literal -1.
        if (timeKeeper != null && timeKeeper.getAuthStartTimeMillis() != -1
                && System.currentTimeMillis() > timeKeeper.getAuthStartTimeMillis()) {
            timeKeeper.setAuthEndTimeMillis(System.currentTimeMillis());
            WalletBleManager.getInstance().putBleTimeKeeper(carKeyInfo.getMac(), timeKeeper);
            String description = CarKeyUtil.maskMacAddress(carKeyInfo.getMac()) + ": " + timeKeeper.getAuthDescription();
            LogC.info(TAG, description);
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2333", description);
        }

        LogC.info(TAG, "auth " + (isSuccess ? "success" : "fail") + ", value=" + command + ", reason=" + (-1));

        executeCommand(mac, command, true);

        BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "auth_status",
                "2418", "|" + (isSuccess ? 1 : -1) + "|" + command + "|" + (-1),
                isSuccess);
        // isRegisterService is whether notifyCommand reached the app in handleVehicleRequest0302;
        // the service is started only if it did not and background control is on.
        if (!isRegisterService && bgControl) {
            LogC.info(TAG, "handleAuthResponse, third app not register listener or service not alive");
            startThirdAppService(carKeyInfo.getCarKeyAppPackageName(), carKeyInfo.getCarKeyAppServiceName(),
                    commandWithLen);
        }
    }

    /**
     * Starts the car key app's service in the foreground with purpose 0 and the full message as
     * blePayload. Nothing starts if either name is empty or the package fails the caller signature
     * check. A SecurityException from the start is logged and swallowed.
     */
    public final void startThirdAppService(String carKeyAppPackageName, String carKeyAppServiceName,
            String commandWithLen) {
        if (TextUtils.isEmpty(carKeyAppPackageName) || TextUtils.isEmpty(carKeyAppServiceName)) {
            LogC.info(TAG, "targetPackage or targetService is empty");
            return;
        }

        if (!CallerCheckUtil.checkCallerByPackageName(carKeyAppPackageName)) {
            LogC.info(TAG, "startThirdAppService, caller signature check fail, " + carKeyAppPackageName);
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        ComponentName component = new ComponentName(carKeyAppPackageName, carKeyAppServiceName);
        intent.setComponent(component);
        intent.putExtra("purpose", 0);
        intent.putExtra("blePayload", commandWithLen);
        try {
            appContext.startForegroundService(intent);
        } catch (SecurityException e) {
            LogC.errorSensitive(TAG, "startThirdAppService SecurityException", false);
        }
    }

    /**
     * Only bit white cards get transition records; other keys return here.
     */
    public final void recordCustomStatuses(BleCarKeyInfo carKeyInfo, String data, String lastCustomCommand) {
        if (!isBitWhiteCard(carKeyInfo)) {
            return;
        }
        recordUsageTransitions(carKeyInfo, data, lastCustomCommand);
    }

    /**
     * Compares each usage type's segment in the new data with the same segment of the previous
     * full command. The previous command first has its first 8 characters stripped, so both sides
     * are data only.
     */
    public final void recordUsageTransitions(BleCarKeyInfo carKeyInfo, String data, String lastCustomCommand) {
        for (String carKeyUsageType : BleCarKeyUsageRecordUtil.CAR_KEY_USAGE_TYPE_LIST) {
            String lastStatus = extractCarKeyUsageSegment(extractCommandPayload(lastCustomCommand), carKeyUsageType);
            String currentStatus = extractCarKeyUsageSegment(data, carKeyUsageType);
            recordUsageTransition(carKeyInfo, currentStatus, lastStatus, carKeyUsageType);
        }
    }

    /**
     * Turns a status change into at most one usage record. An empty current status records
     * nothing, and an empty previous status counts as -1.
     */
    public final void recordUsageTransition(BleCarKeyInfo carKeyInfo, String currentStatus, String lastStatus,
            String carKeyUsageType) {
        if (TextUtils.isEmpty(currentStatus)) {
            return;
        }
        int currentStatusInt = BleCarCtrUtil.convertLockStatus(currentStatus, carKeyUsageType);
        int lastStatusInt = -1;
        if (!TextUtils.isEmpty(lastStatus)) {
            lastStatusInt = BleCarCtrUtil.convertLockStatus(lastStatus, carKeyUsageType);
        }
        if (currentStatusInt != lastStatusInt) {
            LogC.info(TAG, "recordUsage, last status:" + lastStatusInt + ", current status:" + currentStatusInt
                    + ", carKeyUsageType = " + carKeyUsageType);
            // A change to 0 records 10 for Lock, 23 for Window and 21 for Trunk.
            if (currentStatusInt == 0) {
                if (TextUtils.equals(carKeyUsageType, "Lock")) {
                    recordUsageAfterDelay(carKeyInfo, 10);
                } else if (TextUtils.equals(carKeyUsageType, "Window")) {
                    recordUsageAfterDelay(carKeyInfo, 23);
                } else if (TextUtils.equals(carKeyUsageType, "Trunk")) {
                    recordUsageAfterDelay(carKeyInfo, 21);
                }
            }
            // A change away from 0, or a first status that is not 0, records 11, 22 or 13. Both
            // branches never fire together: with current 0 the second needs last 0, which would
            // equal current. Example: Lock last 0, current 1 gives 11; no previous and current 0
            // gives 10; last 1, current 2 gives nothing.
            if (lastStatusInt == 0
                    || (lastStatusInt == -1 && currentStatusInt != 0)) {
                if (TextUtils.equals(carKeyUsageType, "Lock")) {
                    recordUsageAfterDelay(carKeyInfo, 11);
                } else if (TextUtils.equals(carKeyUsageType, "Window")) {
                    recordUsageAfterDelay(carKeyInfo, 22);
                } else if (TextUtils.equals(carKeyUsageType, "Trunk")) {
                    recordUsageAfterDelay(carKeyInfo, 13);
                }
            }
        } else {
            LogC.info(TAG, "current status equals to last status. carKeyUsageType = " + carKeyUsageType);
        }
    }

    /**
     * Records an action unless one was stored just before. The time is taken before a 500 ms sleep
     * on the calling thread, then the stored records are passed to filterUsageRecord. An interrupt
     * only cuts the sleep short and is logged.
     */
    public final void recordUsageAfterDelay(BleCarKeyInfo carKeyInfo, int action) {
        String passTypeIdentifier = carKeyInfo.getPassTypeIdentifier();
        String serialNumber = carKeyInfo.getSerialNumber();
        long currentTime = System.currentTimeMillis();
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            LogC.info(TAG, "filter record, thread sleep error");
        }
        // The records are stored under the card's applet aid and pass id.
        UsageRecordUtil.getUsageRecordBeanListFromDB(appContext, carKeyInfo.getAid(), serialNumber, false,
                records -> filterUsageRecord(currentTime, carKeyInfo, action, records));
    }

    /**
     * Skips the action when the first record's time is within 1000 ms of currentTime, or after it,
     * since the difference is then negative. Example: currentTime 12:00:00.600 and a record at
     * "12:00:00" differ by 600 ms, so nothing is recorded; at "11:59:58" the difference is 2600 ms
     * and the action is recorded. No records or an unparseable time also record.
     */
    public final void filterUsageRecord(long currentTime, BleCarKeyInfo carKeyInfo, int action, List records) {
        if (records != null && !records.isEmpty()) {
            String time = ((UsageRecodeInfo) records.get(0)).getRecordTime();
            LogC.info(TAG, "filter record, currentTime=" + currentTime + ", time=" + time);
            DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = dataFormat.parse(time);
                long recordTime = 0L;
                if (date != null) {
                    recordTime = date.getTime();
                }
                LogC.info(TAG, "filter record, recordTime=" + recordTime);
                if ((currentTime - recordTime) <= 1000L) {
                    LogC.info(TAG, "filter record, interval less than 1000ms, ignore it");
                    return;
                }
            } catch (ParseException e) {
                LogC.info(TAG, "filter record, parse record time error");
            }
        }
        recordUsageAction(carKeyInfo, action);
    }

    /**
     * Records a usage action in 10..23 inclusive; anything else, such as an unmapped code, is
     * dropped before any side effect.
     */
    public final void recordUsageAction(BleCarKeyInfo carKeyInfo, int action) {
        LogC.info(TAG, "ble car key usage record action=" + action);
        if (action < 10 || action > 23) {
            return;
        }
        // Action 11 raises device event 18. If a connect start time was set and lies before now,
        // it also reports the unlock timing and removes the key's time keeper, so later 11s report
        // no timing until a new one is stored. Action 10 raises device event 19.
        if (action == 11) {
            WalletBleManager.getInstance().handleDeviceEvent(carKeyInfo.getMac(), 18, -1);
            BleTimeKeeper timeKeeper = WalletBleManager.getBleTimeKeeperMap().get(carKeyInfo.getMac());
            if (timeKeeper != null && timeKeeper.getConnectStartTimeMillis() != -1
                    && System.currentTimeMillis() > timeKeeper.getConnectStartTimeMillis()) {
                timeKeeper.setUnlockReportTimeMillis(System.currentTimeMillis());
                WalletBleManager.getInstance().putBleTimeKeeper(carKeyInfo.getMac(), timeKeeper);
                String description = CarKeyUtil.maskMacAddress(carKeyInfo.getMac()) + ": " + timeKeeper.getUnlockDescription();
                LogC.info(TAG, description);
                BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2334", description);
                WalletBleManager.getInstance().removeBleTimeKeeper(carKeyInfo.getMac());
            }
        } else if (action == 10) {
            WalletBleManager.getInstance().handleDeviceEvent(carKeyInfo.getMac(), 19, -1);
        }

        // A name edited on the device replaces the key's name before recording, so both the usage
        // record and the notification text use it.
        BleDevice bleDevice = BleDevicePassDataUtil.findDevice(carKeyInfo.getSerialNumber());
        String deviceName = null;
        if (bleDevice != null) {
            deviceName = bleDevice.getCarNameAfterEdit();
        }
        if (!TextUtils.isEmpty(deviceName)) {
            carKeyInfo.setDeviceName(deviceName);
        }

        BleCarKeyUsageRecordUtil.recordCarKeyUsage(appContext, carKeyInfo, action);

        String businessInfo = "|usage_record:" + action;
        BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo,
                "usage_command_value",
                "2421",
                businessInfo);
        notifyUsageIfNeeded(carKeyInfo, action);
    }

    /**
     * Only actions 10 and 11 notify. The usage notification depends on the key's notification
     * setting, while the wear reminder check runs either way.
     */
    public final void notifyUsageIfNeeded(BleCarKeyInfo carKeyInfo, int action) {
        String noSensingStatus;
        if (action == 10 || action == 11) {
            if (carKeyInfo.isNotificationEnabled()) {
                String title = appContext.getString(R.string.ble_carkey_usage);
                String content = appContext.getString(R.string.ble_carkey_pass_notification_content,
                        carKeyInfo.getDeviceName(), BleCarKeyUsageRecordUtil.getUsageRecordDesc(appContext, action));
                WalletNotificationManager.getInstance(appContext)
                        .showNotification(NOTIFICATION_ID, title, content, null);
            } else {
                LogC.infoSensitive(TAG, "reserve is null or notification is forbidden, srcPassType="
                        + carKeyInfo.getSrcPassType(), false);
            }
            String passType = carKeyInfo.getPassTypeIdentifier();
            String mac = carKeyInfo.getSerialNumber();
            String wearReminderStatus = null;

            noSensingStatus = null;
            BleDevice bleDevice = BleDevicePassDataUtil.findDevice(carKeyInfo.getSerialNumber());
            if (bleDevice != null) {
                wearReminderStatus = bleDevice.getWearReminderStatus();
                noSensingStatus = bleDevice.getNoSensingStatus();
            }
            LogC.infoSensitive(TAG, "passType=" + passType + ",noSensingStatus=" + noSensingStatus
                    + ",wearReminderStatus=" + wearReminderStatus, false);
            // A reminder needs the no-sensing status not equal to "0" (null passes) and the wear
            // reminder status equal to "1" (null fails), so a key with no device found gets no
            // reminder.
            if ((!TextUtils.equals(noSensingStatus, NO_SENSING_CLOSED)
                    && TextUtils.equals(wearReminderStatus, WEAR_REMINDER_OPEN))
                    && CarKeyUtil.isWearReminderSupported(passType, mac)) {
                checkWearReminderCondition(carKeyInfo, action);
            }
            return;
        }
        LogC.infoSensitive(TAG, "doesn't need to notify, action=" + action, false);
    }

    /**
     * Rate-limits reminders per kind. Action 10 is compared with the last successful close send
     * and any other action with the last open send; a kind never sent reads 0 and so gives a large
     * difference.
     */
    public final void checkWearReminderCondition(BleCarKeyInfo carKeyInfo, int action) {
        long nowTime = System.currentTimeMillis();
        String sendWearReminderIntervalSeconds = GetDicUtil.getDicValue("sysinfor",
                "sendWearReminderIntervalSeconds", "");
        int configSecond = -1;
        if (!StringUtil.isEmpty(sendWearReminderIntervalSeconds, true)) {
            try {
                configSecond = Integer.parseInt(sendWearReminderIntervalSeconds);
            } catch (NumberFormatException e) {
                LogC.infoSensitive(TAG, "NumberFormatException", false);
            }
        }
        // The dictionary value is in seconds: "30" gives 30000 ms. A missing, blank, unparseable
        // or negative value leaves -1 and the 10000 ms default, while "0" gives 0, so only a send
        // in the same millisecond blocks.
        long configSecond2 = configSecond < 0 ? DEFAULT_WEAR_REMINDER_INTERVAL : configSecond * 1000L;
        LogC.infoSensitive(TAG, "configSecond=" + configSecond2, false);
        if (action == 10) {
            long diff = nowTime - BleContext.getCachePreferences().getLong("SEND_WEAR_REMINDER_CLOSE", 0L);
            LogC.info(TAG, "checkCondition,close,nowTime-lastTime=" + diff);
            // A difference equal to the interval still counts as too soon and is reported as
            // skipped.
            if (diff <= configSecond2) {
                reportSkippedWearReminder(carKeyInfo);
                return;
            }
        } else {
            long diff2 = nowTime - BleContext.getCachePreferences().getLong("SEND_WEAR_REMINDER_OPEN", 0L);
            LogC.info(TAG, "checkCondition,open,nowTime-lastTime=" + diff2);
            if (diff2 <= configSecond2) {
                reportSkippedWearReminder(carKeyInfo);
                return;
            }
        }
        queryWearReminderCondition(carKeyInfo, action);
    }

    /**
     * Reports the rate-limit skip as a failed reminder to both the BI and VoC reports with the
     * same reason text.
     */
    public final void reportSkippedWearReminder(BleCarKeyInfo carKeyInfo) {
        BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo,
                RESULT_FAIL,
                "Time interval less than configuration.");
        BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo,
                RESULT_FAIL,
                "Time interval less than configuration.");
    }

    /**
     * Stops with a failure report when Bluetooth is off. Otherwise it binds the key and action and
     * registers the wear reminder, whose outcome arrives on openReminderCallBack.
     */
    public final void queryWearReminderCondition(BleCarKeyInfo carKeyInfo, int action) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BleCarKeyHianalyticsUtil.onReportSendWearReminderBIData(carKeyInfo, RESULT_FAIL,
                    "Bluetooth is not enabled.");
            BleCarKeyHianalyticsUtil.onReportSendWearReminderForVoc(carKeyInfo, RESULT_FAIL,
                    "Bluetooth is not enabled.");
            LogC.info(TAG, "checkCondition,bluetooth is off." + action);
            return;
        }

        String srcPassTypeId = carKeyInfo.getSrcPassType();
        CrossDeviceWearApi api = Router.getCrossDeviceWear(BaseCommonContext.getContext());
        // The callbacks read these fields when they fire instead of taking arguments. Each call
        // wraps them so the fields are set to that call's key and action just before they run.
        synchronized (this) {
            this.carKeyInfo = carKeyInfo;
            this.wearReminderAction = action;
        }
        api.registerWearReminder(srcPassTypeId, bindWearReminder(carKeyInfo, action, openReminderCallBack));
    }

    /**
     * Wraps a shared callback so every event first restores this call's key and action into the
     * fields and then runs target under the same lock. Without this, two reminders in flight would
     * read whichever values were written last. The lock stays held while target runs, including
     * doSendWearReminder; Java monitors are reentrant, so a nested callback on the same thread
     * does not block.
     */
    private WearReminderCallBack bindWearReminder(BleCarKeyInfo info, int action, WearReminderCallBack target) {
        return new WearReminderCallBack() {
            @Override
            public void onReminderConfirmed() {
                synchronized (NotificationProcessor.this) {
                    NotificationProcessor.this.carKeyInfo = info;
                    NotificationProcessor.this.wearReminderAction = action;
                    target.onReminderConfirmed();
                }
            }

            @Override
            public void onReminderFailed(String resultDesc) {
                synchronized (NotificationProcessor.this) {
                    NotificationProcessor.this.carKeyInfo = info;
                    NotificationProcessor.this.wearReminderAction = action;
                    target.onReminderFailed(resultDesc);
                }
            }

            @Override
            public void onReminderStatusChanged(int resultCode) {
                synchronized (NotificationProcessor.this) {
                    NotificationProcessor.this.carKeyInfo = info;
                    NotificationProcessor.this.wearReminderAction = action;
                    target.onReminderStatusChanged(resultCode);
                }
            }
        };
    }

    /**
     * The reminder carries the key's serial number and device name, and its result arrives on
     * sendReminderCallBack bound to the same key and action.
     */
    public final void doSendWearReminder(BleCarKeyInfo carKeyInfo, int action) {
        LogC.info(TAG, "doSendWearReminder,checkCondition success." + action);

        String srcPassTypeId = carKeyInfo.getSrcPassType();
        String cardId = carKeyInfo.getSerialNumber();
        String eventGroup = action == 10 ? "2" : "1";
        String deviceName = carKeyInfo.getDeviceName();
        LogC.infoSensitive(TAG, "doSendWearReminder,srcPassTypeId=" + srcPassTypeId + ",eventGroup="
                + eventGroup, false);
        Router.getCrossDeviceWear(BaseCommonContext.getContext())
                .sendWearReminder(srcPassTypeId, cardId, eventGroup, deviceName,
                        bindWearReminder(carKeyInfo, action, sendReminderCallBack));
    }

    /**
     * Builds a POST header request tagged with action and the pass type; getBlueToothPassRequest
     * is null when the header need not cover the pass request.
     */
    public final GetSPRequestHeaderResponse requestSpRequestHeader(String action, String passType,
            GetBlueToothPassRequest getBlueToothPassRequest) {
        HmsSpServer hmsSpServer = new HmsSpServer(null, appContext);
        String logInfo = "[WhiteCard][getSPRequestHeader]" + action;
        LogC.info(TAG, logInfo);
        GetSPRequestHeaderRequest getSPRequestHeaderRequest = new GetSPRequestHeaderRequest();
        getSPRequestHeaderRequest.setHttpMethod("POST");
        getSPRequestHeaderRequest.setAction(action);
        getSPRequestHeaderRequest.setPassType(passType);
        getSPRequestHeaderRequest.setBlueToothPassRequest(getBlueToothPassRequest);
        return hmsSpServer.getSPRequestHeader(getSPRequestHeaderRequest);
    }

    /**
     * Accepts a response only when it is non-null, has return code 0 and has a non-empty header
     * map. Each outcome is reported once under _0305_status. Success also reports the header count
     * and whether "x-date" is present, without requiring that key.
     */
    public static boolean checkSpRequestHeaderResponse(
            GetSPRequestHeaderResponse getSPRequestHeaderResponse, BleCarKeyInfo carKeyInfo) {
        if (getSPRequestHeaderResponse == null) {
            LogC.errorSensitive(TAG, "checkSPRequestHeaderResponse, getSPRequestHeaderResponse == null", false);
            BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "_0305_status",
                    "2420",
                    "checkSPRequestHeaderResponse, getSPRequestHeaderResponse == null", false);
            return false;
        } else if (getSPRequestHeaderResponse.returnCode != 0) {
            String info = "checkSPRequestHeaderResponse, returnCode|returnDesc: "
                    + getSPRequestHeaderResponse.returnCode + "|"
                    + getSPRequestHeaderResponse.returnDesc;
            LogC.errorSensitive(TAG, info, false);
            BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "_0305_status",
                    "2420", info, false);
            return false;
        } else {
            Map requestHttpHeaderMap = getSPRequestHeaderResponse.getRequesHttpHeaderMap();
            if (requestHttpHeaderMap == null || requestHttpHeaderMap.isEmpty()) {
                String string = "checkSPRequestHeaderResponse, requesHttpHeaderMap is empty";
                LogC.errorSensitive(TAG, string, false);
                BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "_0305_status",
                        "2420",
                        string, false);
                return false;
            }
            String condition = "checkSPRequestHeaderResponse, requesHttpHeaderMap.size()|requesHttpHeaderMap.containsKey(\"x-date\"): "
                    + requestHttpHeaderMap.size() + "|" + requestHttpHeaderMap.containsKey("x-date");
            LogC.infoSensitive(TAG, condition, false);
            BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "_0305_status",
                    "2420", condition,
                    true);
            return true;
        }
    }

    /**
     * Resolves the source pass type for the pass, then reads the token type from its reserve info;
     * gives 0 when no reserve info exists.
     */
    public final int getWhiteCardTokenType(String passType, String passId) {
        String srcPassType = OverseaWhiteCardUtils.getCarKeyPassType(appContext, passType, passId);
        String action = "[WhiteCard][srcPassType]" + srcPassType;
        LogC.info(TAG, action);

        ReserveInfo resereInfo = WhiteCardUtils.getReserveInfo(appContext, srcPassType);
        return resereInfo != null ? resereInfo.getHttpHeaderTokenType() : 0;
    }
}
