/*
 * Provides the shared machinery the car-key Bluetooth processors build on: sending data to the
 * car, running commands on the secure element, and encrypting or decrypting channel data. All of
 * its state is static and shared by every processor instance: the app context, per-device random
 * values, and two flags that track the open secure-element channel. Outgoing data goes from
 * requestToCar or respondToCar to sendCommandToCar, which may encrypt it through processData.
 * processData in turn calls encryptOrDecrypt, which either encrypts locally or sends a card
 * command depending on the car key's notified flag. executeCommand and closeChannel must be paired
 * so the channel flags stay consistent.
 */
package com.huawei.wallet.passcommon.business.bluetooth.processor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.model.BTDeviceCommand;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.model.BaseCommand;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.EncryptUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BleProcessorBase {
    public static final String TAG = "BleProcessorBase";

    public static final String SW_SUCCESS = "9000";

    /**
     * Set lazily by initContext and cleared by releaseContext. It is passed to every
     * secure-element call, so those calls run with a null context until initContext has run.
     */
    public static volatile Context appContext = null;

    public static final String ZERO_PREFIX = "00000000";

    /**
     * Keyed by device. It holds the reader random and card random captured during authentication,
     * and both must be present before processData can encrypt or decrypt.
     */
    public static Map<DeviceInfo, CarKeyRND> carKeyRndMap = new HashMap<>(8);

    /**
     * True means the next executeCommand opens the channel with type 1. Any non-closing call sets
     * it to false, and a close sets it back to true.
     */
    public static boolean isFirst = true;

    /**
     * True while a channel opened by executeCommand has not been closed. closeChannel uses this to
     * decide whether to send a close request.
     */
    public static boolean isOccupyingOma = false;

    /**
     * Does not overwrite an existing context, so repeated calls are cheap.
     */
    public static void initContext() {
        if (appContext == null) {
            appContext = BaseCommonContext.getInstance().getContext();
        }
    }

    /**
     * 释放上下文
     */
    public static void releaseContext() {
        appContext = null;
    }

    /**
     * 处理消息，子类需要实现
     *
     * @param deviceInfo 设备信息
     * @param messageId  消息id
     * @param dataStr    信息内容
     */
    public abstract void handleMessage(DeviceInfo deviceInfo, String messageId, String dataStr);

    /**
     * 发送消息到车端
     *
     * @param deviceInfo 蓝牙设备信息
     * @param request    发送请求消息
     * @param isNeedEnc  BLE通道是否加密
     */
    public static void requestToCar(@NonNull DeviceInfo deviceInfo, BaseCommand request,
            boolean isNeedEnc) {
        // A null or invalid command is logged and dropped without sending anything.
        if (request == null || !request.isValid()) {
            LogC.e(TAG, "requestToCar command illegal");
            return;
        }
        requestToCar(deviceInfo, request.toString(), isNeedEnc);
    }

    /**
     * 发送消息到车端
     *
     * @param deviceInfo 蓝牙设备信息
     * @param request    发送请求消息
     * @param isNeedEnc  BLE通道是否加密
     */
    public static void requestToCar(@NonNull DeviceInfo deviceInfo, @NonNull String request,
            boolean isNeedEnc) {
        // Command type 1 marks a request. The respondToCar overloads use type 0.
        sendCommandToCar(deviceInfo, request, isNeedEnc, 1);
    }

    /**
     * 发送消息给车端
     *
     * @param deviceInfo 蓝牙设备信息
     * @param response   发送响应消息
     */
    public static void respondToCar(@NonNull DeviceInfo deviceInfo, @NonNull BaseCommand response) {
        respondToCar(deviceInfo, response, false);
    }

    /**
     * 发送消息给车端
     *
     * @param deviceInfo 蓝牙设备信息
     * @param response   发送响应消息
     * @param isNeedEnc  BLE通道是否加密
     */
    public static void respondToCar(@NonNull DeviceInfo deviceInfo, @NonNull BaseCommand response,
            boolean isNeedEnc) {
        if (response == null || !response.isValid()) {
            LogC.e(TAG, "responseToCar command illegal");
            return;
        }
        respondToCar(deviceInfo, response.toString(), isNeedEnc);
    }

    /**
     * 发送消息给车端
     *
     * @param deviceInfo 蓝牙设备信息
     * @param response   发送响应消息
     * @param isNeedEnc  BLE通道是否加密
     */
    public static void respondToCar(@NonNull DeviceInfo deviceInfo, @NonNull String response,
            boolean isNeedEnc) {
        sendCommandToCar(deviceInfo, response, isNeedEnc, 0);
    }

    /**
     * 发送和接收消息的方法
     *
     * @param deviceInfo  蓝牙设备信息
     * @param requestStr  发送响应消息
     * @param isNeedEnc   BLE通道是否加密
     * @param commandType 命令执行方式
     */
    public static void sendCommandToCar(@NonNull DeviceInfo deviceInfo, @NonNull String requestStr,
            boolean isNeedEnc, int commandType) {
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getDeviceId());
        // Data is sent only while the car key's procedure index is 2; in every other state it is
        // silently dropped.
        if (carKeyInfo == null || carKeyInfo.getProcedureIndex() != 2) {
            LogC.e(TAG, "sendCommandToCar, not connected, drop it");
            return;
        }
        if (TextUtils.isEmpty(requestStr)) {
            LogC.e(TAG, "sendCommandToCar requestStr illegal");
            return;
        }

        // Data that CarKeyUtil matches against the key list's prefixes is blocked and never
        // reaches the car.
        if (CarKeyUtil.isAidInWhitePrefix(requestStr, carKeyInfo.getKeyList())) {
            LogC.e(TAG, "sendCommandToCar: blocked bluetooth commands");
            return;
        }

        LogC.info(TAG, "is need encrypt=" + isNeedEnc);
        // Plain data is sent as raw hex bytes. Encrypted data depends on authentication having
        // stored both random values, otherwise the result is empty.
        byte[] byteArr = isNeedEnc ? processData(deviceInfo, true, requestStr)
                : HEXUtils.hexStringToBytes(requestStr);
        // An empty array stands for any failure in processData or in an empty hex conversion, so
        // nothing is sent.
        if (byteArr.length == 0) {
            LogC.e(TAG, "sendCommandToCar request command is illegal");
            return;
        }
        LogC.debug(TAG, "sendCommandToCar request command=" + HEXUtils.bytesToHexString(byteArr));
        BTSDKApi.getInstance().sendCommand(
                new BTDeviceCommand().setCommandType(commandType).setData(byteArr)
                        .setNeedEncrypt(isNeedEnc)
                        .setDeviceInfo(deviceInfo)
        );

    }

    /**
     * 处理数据，根据加密标志选择加密或解密
     *
     * @param deviceInfo 设备信息
     * @param isEncrypt  是否执行加密操作
     * @param data       输入数据
     * @return 加密或解密后的字节数组
     */
    public static byte[] processData(@NonNull DeviceInfo deviceInfo, boolean isEncrypt,
            @NonNull String data) {
        byte[] emptyByte = new byte[0];
        if (TextUtils.isEmpty(data)) {
            LogC.e(TAG, "apdu is empty");
            return emptyByte;
        }
        // Both checks come first so that encryption never runs with half of the key material. The
        // key input is the reader random followed by the card random.
        CarKeyRND carKeyRND = carKeyRndMap.get(deviceInfo);
        if (carKeyRND == null || TextUtils.isEmpty(carKeyRND.getReaderRnd())) {
            LogC.e(TAG, "getProcessData is not successful");
            return emptyByte;
        }
        if (TextUtils.isEmpty(carKeyRND.getCardRnd())) {
            LogC.e(TAG, "authentication is not successful");
            return emptyByte;
        }
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getDeviceId());
        if (carKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            return emptyByte;
        }

        // Only the encrypt path runs the data through toEncryptBytes before encrypting. The
        // decrypt path instead applies toDecryptedBytes to the result.
        if (isEncrypt) {
            byte[] cmdBytes = HEXUtils.toEncryptBytes(data);
            data = HEXUtils.bytesToHexString(cmdBytes);
        }
        String encryptResult = encryptOrDecrypt(carKeyInfo, data,
                carKeyRND.getReaderRnd() + carKeyRND.getCardRnd(), isEncrypt);
        if (TextUtils.isEmpty(encryptResult)) {
            LogC.e(TAG, "encryptOrDecryptData, encrypt or decrypt data fail");
            return emptyByte;
        }
        return isEncrypt ? HEXUtils.hexStringToBytes(encryptResult) : HEXUtils.toDecryptedBytes(encryptResult);
    }

    /**
     * Returns the ciphertext or plaintext as hex, or an empty string on any failure. When notified
     * is false, EncryptUtil does the work with the stored challenge. Otherwise a "80FA" command on
     * the secure element does it, which needs a non-empty nonce.
     */
    public static String encryptOrDecrypt(BleCarKeyInfo carKeyInfo, String apdu, String encryptKey,
            boolean isEncrypt) {
        LogC.info(TAG, "encryptOrDecrypt, is encrypt by oma:" + carKeyInfo.isNotified());
        String result = "";
        // 如果已经通过安全存储拿到challenge则本地加解密，否则走OMA加解密
        if (!carKeyInfo.isNotified()) {
            return isEncrypt ? EncryptUtil.encrypt(carKeyInfo.getChallenge(), encryptKey, apdu)
                    : EncryptUtil.decrypt(carKeyInfo.getChallenge(), encryptKey, apdu);
        }

        if (StringUtil.isEmpty(carKeyInfo.getNonce(), true)) {
            LogC.info(TAG, "executeCommand mPassDBInfo or passTypeIdentifier is null");
            return result;
        }
        String aid = carKeyInfo.getChannelId();
        // Example: an 8-character zero prefix, 16+16 characters of randoms and a 10-character data
        // block make 50 hex characters. That is 25 bytes, which becomes the length field.
        String cmd = ZERO_PREFIX + encryptKey + apdu;

        String first = "80FA00";
        String last = "00";

        String controlByte = buildControlByte(isEncrypt);
        String length = HEXUtils.intToHexString(HEXUtils.hexStringToBytes(cmd).length);
        String encryptCmd = first + controlByte + length + cmd + last;

        List<ApduCommand> cmds = new ArrayList<>();
        addSelectAid(aid, carKeyInfo, cmds);
        cmds.add(new ApduCommand(2, encryptCmd, SW_SUCCESS));

        // Type 0 is passed for this call, unlike the 1/2/3 types that executeCommand uses, so the
        // isFirst and isOccupyingOma flags are left unchanged.
        TaskResult taskResult = PassCardApduUtils.executeCmd(appContext, aid, cmds, 0);
        String resp = taskResult.getResponse();
        if (!resp.endsWith("9000")) {
            LogC.e(TAG, "encrypt or decrypt data fail:" + resp);
            return result;
        }

        // Strips the 4-character status word so only the result data is returned.
        result = resp.substring(0, resp.length() - 4);
        return result;
    }

    /**
     * Encryption gives binary 00000001 = 1 and decryption gives 10000001 = 129. Both values are
     * then formatted by HEXUtils.intToHexString.
     */
    public static String buildControlByte(boolean isEncrypt) {
        String encryptIndicator = "0";
        String decryptIndicator = "1";

        String byteSuffix = "0000001";

        String indicator = isEncrypt ? encryptIndicator : decryptIndicator;
        // 最高位为加解密标志
        return HEXUtils.intToHexString(Integer.parseInt(indicator + byteSuffix, 2));
    }

    /**
     * Returns the raw card response, or an empty string when the car key or its nonce is missing.
     * Failures are only logged, so callers must check the response for "9000" themselves.
     */
    public static String executeCommand(@NonNull String deviceId, String command,
            boolean isClose) {
        LogC.debug(TAG, "executeCommand " + command + "--" + isClose + "---" + isFirst);
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceId);
        if (carKeyInfo == null) {
            LogC.info(TAG, "carKeyInfo is null");
            return "";
        }
        if (TextUtils.isEmpty(carKeyInfo.getNonce())) {
            LogC.info(TAG, "executeCommand mPassDBInfo or passTypeIdentifier is null");
            return "";
        }
        String aid = carKeyInfo.getChannelId();
        List<ApduCommand> commands = new ArrayList<>();
        // A close sends an empty command list with type 3. Otherwise the applet is selected and
        // the command is sent, using type 1 on the first call and type 2 after that.
        int commandType = 3;
        if (!isClose) {
            commandType = isFirst ? 1 : 2;
            addSelectAid(aid, carKeyInfo, commands);
            commands.add(new ApduCommand(2, command, SW_SUCCESS));
        }
        TaskResult taskResult = PassCardApduUtils.executeCmd(appContext, aid, commands,
                commandType);
        // The flags change only after executeCmd returns, whatever the result. A failed command
        // therefore still leaves the channel marked as occupied until a close.
        isFirst = isClose;
        isOccupyingOma = !isClose;

        String resp = taskResult.getResponse();
        if (!resp.endsWith("9000")) {
            LogC.e(TAG, "executeCommand fail, resultCode:" + taskResult.getResultCode() + ", resp:" + resp);
        }
        return resp;
    }

    /**
     * The select command is built from the car key's service UUID, not from the aid argument. It
     * adds "02" as the data length, so it assumes the UUID is 2 bytes.
     */
    public static void addSelectAid(String aid, BleCarKeyInfo carKeyInfo,
            List<ApduCommand> commands) {
        String first = "00A40000";
        String last = "9000";
        commands.add(new ApduCommand(1,
                first + "02" + carKeyInfo.getServiceUuid(), last));
    }

    /**
     * Sends a close only when a channel is marked as occupied, so calling this twice issues at
     * most one close.
     */
    public static void closeChannel(String deviceId) {
        LogC.e(TAG, "closeChannel isFirst:" + isFirst + ", isOccupyingOma:" + isOccupyingOma);
        if (isOccupyingOma) {
            executeCommand(deviceId, "", true);
        }
    }

    /**
     * Holds the reader and card randoms as hex strings. Each is set separately during
     * authentication.
     */
    public static class CarKeyRND {
        public String readerRnd;

        public String cardRnd;

        public String getCardRnd() {
            return cardRnd;
        }

        public String getReaderRnd() {
            return readerRnd;
        }

        public void setCardRnd(String cardRnd) {
            this.cardRnd = cardRnd;
        }

        public void setReaderRnd(String readerRnd) {
            this.readerRnd = readerRnd;
        }
    }
}
