/*
 * Dispatches commands that a car sends over BLE to a car key on this phone, choosing a handler by
 * command code and answering through the base class's respondToCar and requestToCar. Messages are
 * hex strings whose fields are read at fixed character offsets, two characters per byte. Most
 * handlers first look up the device's BleCarKeyInfo by MAC in WalletBleManager, then stop or
 * answer with error code "01" when it is missing. A ranging request puts the device in the static
 * pendingDevices map and may start BLE advertising. The shared ADVERTISE_LISTENER later answers
 * each pending device, and when advertising stops it notifies them and empties the map, with
 * results reported through BleCarKeyHianalyticsUtil.
 */
package com.huawei.wallet.passcommon.business.bluetooth.processor;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.btsdk.manager.advertise.BleAdvertiseManager;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleDevicePassDataUtil;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.model.BaseCommand;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarCtrUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleDeviceSpUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.CommandUtil;
import com.huawei.wallet.passcommon.business.uwb.command.strategy.UwbStrategyManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.util.KeyguardUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class CommandProcessor extends BleProcessorBase {
    public static final String CMD_THIRD_APP_CALLBACK = "0205";
    public static final String CMD_UWB_0221 = "0221";
    public static final String CMD_UWB_0222 = "0222";
    public static final String CMD_UWB_0225 = "0225";
    public static final String CMD_UWB_0231 = "0231";
    public static final int ADVERTISE_TIMEOUT_MS = 180000;
    public static final String NO_SENSING_ON = "1";
    public static final String NO_SENSING_OFF = "0";
    /**
     * isInRangeTypeSet matches only the whole string, so an exact member of this set on command
     * 0208 is treated as an ICCE version request and anything else goes to the UWB strategy.
     */
    public static final HashSet<String> RANGE_TYPE_NEGOTIATE_SET = new HashSet<>(Arrays.asList("020801020100", "0208010401000000", "0208010408081029", "0208010401000700", "0208010401000206"));
    /**
     * Shared by every instance and by the listener: false means the device asked for ranging and
     * still waits for the advertising result, true means it was answered. Entries are added in
     * handleRangingCommand and are only removed all at once in onStopped. It is a plain HashMap
     * with no locking.
     */
    public static final Map<DeviceInfo, Boolean> pendingDevices = new HashMap<>();
    public static final String TAG = "CommandProcessor";
    /**
     * One listener serves all pending devices, so a single advertising result answers every device
     * still marked false.
     */
    public static final BleAdvertiseManager.Listener ADVERTISE_LISTENER = new BleAdvertiseManager.Listener() {
        @Override
        public void onResult(boolean isSuccess) {
            LogC.info(CommandProcessor.TAG, "advertiseResult: isSuccess = " + isSuccess);
            for (Map.Entry<DeviceInfo, Boolean> entry : CommandProcessor.getPendingDevices().entrySet()) {
                DeviceInfo device = entry.getKey();
                // Devices already marked true were answered by an earlier result and are skipped,
                // so a device gets at most one 0201 reply while it stays in the map.
                if (!entry.getValue().booleanValue()) {
                    if (BluetoothAdapter.checkBluetoothAddress(device.getMac())) {
                        String resultCode = isSuccess ? "00" : "01";
                        // The reply carries the result code and, under tag 01, the advertising
                        // time 180000 ms as hex, the same number as ADVERTISE_TIMEOUT_MS.
                        BaseCommand response = CommandUtil.getResponse(resultCode, "0201", new Tlv("01", HEXUtils.intToHex(180000)));
                        BleProcessorBase.respondToCar(device, response, true);
                        WalletBleManager.getInstance().putCarKeyStatus(device.getMac(), new BleProcedureStatus("vehicleToMobile_0201"));
                        // Replacing the value of a key already in the map is not a structural
                        // change, so the loop over entrySet carries on; putting a new key here
                        // would make the HashMap iterator throw ConcurrentModificationException.
                        CommandProcessor.getPendingDevices().put(device, true);
                        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(device.getMac());
                        if (carKeyInfo == null) {
                            LogC.info(CommandProcessor.TAG, "carKeyInfo is null");
                            // This skips only the report for this device; later pending devices
                            // are still answered by this callback.
                            continue;
                        } else {
                            BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "0201_status", "2424", "|" + resultCode);
                        }
                    }
                }
            }
        }

        @Override
        public void onStopped() {
            LogC.info(CommandProcessor.TAG, "advertiseStopped");
            // Every pending device with a valid address gets the 0301 request, answered or not,
            // before the map is emptied.
            for (Map.Entry<DeviceInfo, Boolean> entry : CommandProcessor.getPendingDevices().entrySet()) {
                DeviceInfo device = entry.getKey();
                if (BluetoothAdapter.checkBluetoothAddress(device.getMac())) {
                    BleProcessorBase.requestToCar(device, "0301010101", true);
                }
            }
            CommandProcessor.getPendingDevices().clear();
        }
    };

    @Override
    public void handleMessage(DeviceInfo deviceInfo, String command, String message) {
        LogC.info(TAG, "message and command=" + command);
        switch (command) {
            case "0201":
                // The length guard keeps substring(4) from throwing. The rest after the
                // 4-character prefix is read as TLV, and a tag 01 value of "02" routes to the UWB
                // strategy instead of ranging.
                if (message.length() >= 4 && TextUtils.equals("02", TlvParserUtil.getTagValue(message.substring(4), "01"))) {
                    sendUwbStrategyResponse(deviceInfo, message, true);
                } else {
                    handleRangingCommand(deviceInfo, message);
                }
                break;
            case "0203":
                // Whether the wallet is waiting for a car control reply from this MAC decides
                // whether the message completes the wallet's own remote key operation or goes to
                // the car's app.
                if (BleCarCtrUtil.isWaitingCarCtrResponse(deviceInfo.getMac())) {
                    LogC.info(TAG, "handleCarCtrResponse, send response to wallet...");
                    handleCommandResponse(deviceInfo, message);
                } else {
                    LogC.info(TAG, "handleCarCtrResponse, send response to car APP...");
                    handleVehicleControl(deviceInfo, message);
                }
                break;
            case "0204":
                if (BleCarCtrUtil.isWaitingCarCtrResponse(deviceInfo.getMac())) {
                    LogC.info(TAG, "handleCarCtrResponse, send response to wallet...");
                    handleChallengeResponse(deviceInfo, message);
                } else {
                    LogC.info(TAG, "handleCarCtrResponse, send response to car APP...");
                    handleVehicleControl(deviceInfo, message);
                }
                break;
            case CMD_THIRD_APP_CALLBACK:
                callbackToThirdApp(deviceInfo, message);
                break;
            case "0206":
                handleThirdPartyMsg(deviceInfo, message);
                break;
            case "0208":
                LogC.info(TAG, "handleMsg, rangeTypeNegotiate, dataStrInfo: " + message);
                if (isInRangeTypeSet(message)) {
                    handleICCEVersion(deviceInfo, message);
                } else {
                    // Unlike the UWB commands below, this answer is passed with wrapResponse
                    // false.
                    sendUwbStrategyResponse(deviceInfo, message, false);
                }
                break;
            case CMD_UWB_0221:
            case CMD_UWB_0222:
            case CMD_UWB_0225:
            case CMD_UWB_0231:
                sendUwbStrategyResponse(deviceInfo, message, true);
                break;
            case "0226":
                handleCarKeyInfoRequest(deviceInfo, WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac()), message);
                break;
            default:
                break;
        }
    }

    /**
     * The strategy manager builds the reply from the message and the MAC, and wrapResponse goes
     * straight to respondToCar.
     */
    public final void sendUwbStrategyResponse(DeviceInfo deviceInfo, String message, boolean wrapResponse) {
        String responseMsg = UwbStrategyManager.getInstance().execute(message, deviceInfo.getMac());
        BleProcessorBase.respondToCar(deviceInfo, responseMsg, wrapResponse);
    }

    /**
     * Returns the live shared map itself, so a caller's changes are seen by the listener.
     */
    public static Map<DeviceInfo, Boolean> getPendingDevices() {
        return pendingDevices;
    }

    // Falls back to the phone's brand and model when no personalized data can be delivered.
    public final void responseGeneralData(BleCarKeyInfo bleCarKeyInfo, DeviceInfo deviceInfo, String messageType, boolean needMessageTlv) {
        // The reply is "0206", then TLV 00 with value 01, then TLV 04 holding the brand and TLV 03
        // holding the model as hex. When needMessageTlv is true, the brand and model pair is
        // wrapped in one more TLV tagged messageType.
        String productName = Build.BRAND;
        String model = Build.MODEL;
        LogC.info(TAG, "responseGeneralData, productName=" + productName + ", model:" + model + ", payloadType:" + messageType + ", isNeedWrap:" + needMessageTlv);
        String finalMsg = new Tlv("00", "01").toString();
        String msg = new Tlv("04", HEXUtils.stringToHex(productName)).toString() + new Tlv("03", HEXUtils.stringToHex(model)).toString();
        String generalMsg = "0206" + finalMsg + (needMessageTlv ? new Tlv(messageType, msg).toString() : msg);
        BleProcessorBase.respondToCar(deviceInfo, generalMsg, true);
        BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "0206_status", "2423", "|notify personalizedData fail, response general data=" + generalMsg);
    }

    public final void handleCarKeyInfoRequest(DeviceInfo deviceInfo, BleCarKeyInfo bleCarKeyInfo, String message) {
        // The subscribe payload is sent without wrapping, and the request plus the payload are
        // logged for VOC under 2442.
        String data = CarKeyUtil.fetchSubscribePayLoad(bleCarKeyInfo);
        BleProcessorBase.respondToCar(deviceInfo, data, false);
        BleCarKeyHianalyticsUtil.onReportForVoc(bleCarKeyInfo, "2442", message + data);
    }

    public final void handleICCEVersion(DeviceInfo deviceInfo, String message) {
        // Chars 6-8 hold a one-byte length and the value starts at char 8. For "020801020100" the
        // length "02" gives 4 chars, so the version is "0100". For "0208010401000000" the length
        // "04" gives 8 chars, so the version is "01000000".
        if (message.length() < 8) {
            LogC.info(TAG, "handleICCEVersion, length should grater than or equal 8");
            return;
        }
        String lenStr = message.substring(6, 8);
        int len = Integer.parseInt(lenStr, 16) * 2;
        int dataBeginIndex = 6 + 2;
        int dataEndIndex = dataBeginIndex + len;
        if (message.length() < dataEndIndex) {
            LogC.info(TAG, "handleICCEVersion, payload's LEN greater than VALUE");
            return;
        }
        String iccVersion = message.substring(dataBeginIndex, dataEndIndex);
        // The phone answers with this fixed value under tag 01 whatever version the car sent; the
        // car's version is only stored as procedure status.
        String result = "01010102";
        BaseCommand finalMsg = CommandUtil.getResponse("0208", new Tlv("01", result));
        BleProcessorBase.respondToCar(deviceInfo, finalMsg);
        WalletBleManager.getInstance().putCarKeyStatus(deviceInfo.getMac(), new BleProcedureStatus("getICCEVersion", iccVersion));
        BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        if (bleCarKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
        } else {
            BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "get_icce_status", "2419", "|" + result);
        }
    }

    // Models listed in the dictionary, or "ALL" alone, advertise with the higher tx power level.
    public final int getTxPowerLevel() {
        // The default level is 3. For example, dictionary "ModelA|ModelB" with Build.MODEL
        // "ModelB" gives the set {ModelA, ModelB}, which contains the model, so the level is 4.
        // "ALL|ModelA" has two entries, so the ALL rule does not apply and only a model match
        // gives 4.
        int txPowerLevel = 3;
        HashSet<String> BLE_TX_POWER_DEVICES = new HashSet<>(Arrays.asList(GetDicUtil.getDicDataSync("icce.carkey", "ble.tx.power.devices").split("\\|")));
        if (BLE_TX_POWER_DEVICES.isEmpty()) {
            return txPowerLevel;
        }
        if (BLE_TX_POWER_DEVICES.size() == 1 && BLE_TX_POWER_DEVICES.contains("ALL")) {
            return 4;
        }
        if (BLE_TX_POWER_DEVICES.contains(Build.MODEL)) {
            return 4;
        }
        return 3;
    }

    public final boolean isInRangeTypeSet(String message) {
        return RANGE_TYPE_NEGOTIATE_SET.contains(message);
    }

    public final void handleRangingCommand(DeviceInfo deviceInfo, String message) {
        LogC.info(TAG, "handleCommandMessage  COMMAND_RANGING_APDU");
        // A body shorter than 10 characters is dropped before the device is added to the pending
        // map.
        if (message.length() < 10) {
            LogC.warn(TAG, "ranging command body part illegal, length should grater than or equal 10");
            return;
        }
        // The device is marked before any advertising starts, so the listener's result finds it.
        // On the early returns below the entry stays until onStopped clears the map.
        getPendingDevices().put(deviceInfo, false);
        int txPowerLevel = getTxPowerLevel();
        LogC.debug(TAG, "handleRanging, txPowerLevel=" + txPowerLevel, false);
        BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        // Without car key info, advertising starts at once with no no-sensing or lock screen
        // checks.
        if (bleCarKeyInfo == null) {
            LogC.debug(TAG, "handleCommandMessage carKeyInfo is null.", false);
            BleAdvertiseManager.getInstance().startAdvertiseWithTxPower(ADVERTISE_LISTENER, txPowerLevel);
            return;
        }
        String passTypeId = bleCarKeyInfo.getNonce();
        // The device record is looked up by the car key's challenge value, and passTypeId holds
        // the key's nonce, which is only logged.
        BleDevice bleDevice = BleDevicePassDataUtil.findDevice(bleCarKeyInfo.getChallenge());
        String noSensingStatus = null;
        if (bleDevice != null) {
            noSensingStatus = bleDevice.getNoSensingStatus();
        }
        LogC.info(TAG, "handleCommandMessage,noSensingStatus is " + noSensingStatus + ",passType=" + passTypeId);
        // Status "0" never advertises. "1", null or empty advertise only when isNeedStartAdvertise
        // returns true. Any other value does nothing.
        if (TextUtils.equals(noSensingStatus, NO_SENSING_OFF)) {
            return;
        }
        boolean isNeedStart = isNeedStartAdvertise(bleCarKeyInfo);
        if (TextUtils.equals(noSensingStatus, NO_SENSING_ON) && isNeedStart) {
            BleAdvertiseManager.getInstance().startAdvertiseWithTxPower(ADVERTISE_LISTENER, txPowerLevel);
        } else if (TextUtils.isEmpty(noSensingStatus) && isNeedStart) {
            BleAdvertiseManager.getInstance().startAdvertiseWithTxPower(ADVERTISE_LISTENER, txPowerLevel);
        }
    }

    public final void callbackToThirdApp(DeviceInfo deviceInfo, String message) {
        // Forwards the raw message with the car's vehicle ID. Without key info the message is
        // dropped and only logged.
        BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        if (bleCarKeyInfo == null) {
            LogC.info(TAG, "callbackToThirdApp, carKeyInfo is null");
        } else {
            WalletBleManager.getInstance().notifyCommand(deviceInfo.getMac(), bleCarKeyInfo.getVehicleId(), message);
        }
    }

    public final boolean isNeedStartAdvertise(BleCarKeyInfo bleCarKeyInfo) {
        boolean isNeedAuth = BleDeviceSpUtil.isNeedAuth();
        boolean isSetLockInfo = KeyguardUtil.hasSetLockInfo(appContext);
        boolean isScreenLocked = KeyguardUtil.isKeyguardRestricted(appContext);
        // The result is !isNeedAuth || (isSetLockInfo && !isScreenLocked). With auth needed, a
        // lock set and the screen locked it is false; with auth needed, a lock set and the screen
        // unlocked it is true; with no auth needed it is true in every case.
        boolean needStart = !isNeedAuth || !(!isSetLockInfo || isScreenLocked);
        String properties = "isNeedAuth:" + isNeedAuth + ", isSetLockInfo:" + isSetLockInfo + ", isScreenLocked:" + isScreenLocked + " -> isNeedStart:" + needStart;
        LogC.info(TAG, "isNeedStartAdvertise===" + properties);
        BleCarKeyHianalyticsUtil.onReportForVoc(bleCarKeyInfo, "2424", properties);
        return needStart;
    }

    public final void handleChallengeResponse(DeviceInfo deviceInfo, String message) {
        // Missing key info and a body under 22 chars both report "01" with an empty token to
        // WalletBleManager.
        BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        if (bleCarKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            WalletBleManager.getInstance().onRkeChallengeResult("01", "");
        } else if (message.length() < 22) {
            LogC.info(TAG, String.format(Locale.ROOT, "handleChallengeResponse ,validLength:%s,realLength:%s", 22, Integer.valueOf(message.length())));
            WalletBleManager.getInstance().onRkeChallengeResult("01", "");
            BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "0204_status", "2425", "|01", false);
        } else {
            // Chars 8-10 are the car's result byte. Only "00" yields a token, taken from char 14
            // to the end, so a 22-char reply gives an 8-char token, and the report's success flag
            // is whether the result is "00".
            String response = message.substring(8, 10);
            String token = response.equals("00") ? message.substring(14) : "";
            WalletBleManager.getInstance().onRkeChallengeResult(response, token);
            BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "0204_status", "2425", "|" + response, response.equals("00"));
        }
    }

    public final void handleCommandResponse(DeviceInfo deviceInfo, String message) {
        // This follows the challenge reply but has a 10-char minimum and no token: chars 8-10 are
        // passed on as the command result, and "01" is reported on missing info or a short body.
        BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        if (bleCarKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            WalletBleManager.getInstance().onRkeCommandResult("01");
        } else if (message.length() < 10) {
            LogC.info(TAG, String.format(Locale.ROOT, "handleCommandResponse, validLength:%s, realLength:%s", 10, Integer.valueOf(message.length())));
            WalletBleManager.getInstance().onRkeCommandResult("01");
            BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "0203_status", "2426", "|response length is invalid", false);
        } else {
            String response = message.substring(8, 10);
            WalletBleManager.getInstance().onRkeCommandResult(response);
            BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "0203_status", "2426", "|" + response, response.equals("00"));
        }
    }

    public final void handleVehicleControl(DeviceInfo deviceInfo, String message) {
        // When releaseLockAfterGetValue accepts the message nothing else is done; otherwise the
        // message goes to the car's app through callbackToThirdApp.
        if (WalletBleManager.getInstance().releaseLockAfterGetValue(deviceInfo.getMac(), message)) {
            LogC.info(TAG, "handleVehicleControl, notify success");
        } else {
            callbackToThirdApp(deviceInfo, message);
        }
    }

    public final void handlePersonalizedData(DeviceInfo deviceInfo, BleCarKeyInfo bleCarKeyInfo, String message) {
        if (message.length() < 8) {
            LogC.info(TAG, "handlePersonalizedData, length should grater than or equal 8");
            return;
        }
        // Chars 6-8 are parsed as a hex byte and compared in decimal. "01" becomes "1" and carries
        // on, while "0A" becomes "10" and gets the token reply under tag 01. Non-hex characters
        // make Integer.parseInt throw NumberFormatException.
        String tlvTag = String.valueOf(Integer.parseInt(message.substring(6, 8), 16));
        if (!"1".equals(tlvTag)) {
            handleThirdPartyCustomData(deviceInfo, bleCarKeyInfo, "01");
            return;
        }
        // A tag 1 message goes to the third-party app first, and only when that notify fails does
        // the car get the general data, sent without the extra TLV.
        boolean isNotifySuccess = WalletBleManager.getInstance().notifyCommand(bleCarKeyInfo.getDeviceMac(), bleCarKeyInfo.getVehicleId(), message);
        String properties = "notify third app " + (isNotifySuccess ? "success" : "fail");
        LogC.info(TAG, properties);
        if (isNotifySuccess) {
            BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "0206_status", "2423", "|" + properties);
            return;
        }
        responseGeneralData(bleCarKeyInfo, deviceInfo, "01", false);
    }

    public final boolean handleThirdPartyCustomData(DeviceInfo deviceInfo, BleCarKeyInfo bleCarKeyInfo, String tlvTag) {
        boolean isSuccess = true;
        // With a token, the car gets it in a 0206 reply under tlvTag and the step is recorded as
        // vehicleToMobile_0206. Without one, the general brand and model data is sent wrapped in
        // tlvTag and false is returned.
        if (!TextUtils.isEmpty(bleCarKeyInfo.getToken())) {
            Tlv token = new Tlv(tlvTag, bleCarKeyInfo.getToken());
            BaseCommand finalMsg = CommandUtil.getResponse("0206", token);
            BleProcessorBase.respondToCar(deviceInfo, finalMsg, true);
            WalletBleManager.getInstance().putCarKeyStatus(deviceInfo.getMac(), new BleProcedureStatus("vehicleToMobile_0206"));
            BleCarKeyHianalyticsUtil.onReportBoth(bleCarKeyInfo, "0206_status", "2423", "|notify personalizedData success");
        } else {
            isSuccess = false;
            responseGeneralData(bleCarKeyInfo, deviceInfo, tlvTag, true);
        }
        LogC.info(TAG, "handleThirdPartyCustomData, isSuccess:" + isSuccess);
        return isSuccess;
    }

    public final void handleThirdPartyMsg(DeviceInfo deviceInfo, String message) {
        BleCarKeyInfo bleCarKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getMac());
        if (bleCarKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            return;
        }
        if (message.length() < 6) {
            LogC.info(TAG, "handleThirdPartyMsg, length should grater than or equal 6");
            return;
        }
        // Chars 4-6 select the type: "01" is personalized data, "06" is custom data, and other
        // values are only logged.
        String type = message.substring(4, 6);
        char c = 65535;
        // 1537 and 1542 are the String hash codes of "01" and "06". equals still confirms the
        // match, and c stays 65535 for anything else.
        int hashCode = type.hashCode();
        if (hashCode != 1537) {
            if (hashCode == 1542 && type.equals("06")) {
                c = 1;
            }
        } else if (type.equals("01")) {
            c = 0;
        }
        if (c == 0) {
            handlePersonalizedData(deviceInfo, bleCarKeyInfo, message);
        } else if (c != 1) {
            LogC.info(TAG, "unknown type:" + type);
        } else {
            handleThirdPartyCustomData(deviceInfo, bleCarKeyInfo, type);
        }
    }
}
