/*
 * Handles an authentication message from a car over Bluetooth and relays its embedded card command
 * to the secure element. handleMessage runs the steps in order: it checks the length and the
 * command, optionally checks the reader id, records the reader random, and executes the command
 * through the base class's executeCommand. On success it records the card random. For the "8080"
 * command it also reads and decrypts a session key, and decryptSessionKeyByTa sets the car key's
 * notified flag that later picks the encryption route. Every outcome ends with a response sent to
 * the car through respondToCar, carrying a status code.
 */
package com.huawei.wallet.passcommon.business.bluetooth.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleContext;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleTimeKeeper;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.CommandUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.EncryptUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthProcessor extends BleProcessorBase {
    public static final String TAG = "AuthProcessor";

    /**
     * Counted in hex characters, so 96 chars is 48 bytes of ciphertext. Longer input is cut to
     * this length before decryption.
     */
    public static final int ENCRYPTED_KEY_MAX_LENGTH = 96;

    /**
     * Each entry is compared case-insensitively against the four hex characters at offsets 8–11 of
     * the incoming data. A set iteration order is not fixed, but the entries are distinct, so at
     * most one can match.
     */
    public static final Set<String> ALLOWED_COMMANDS = new HashSet<>();

    static {
        ALLOWED_COMMANDS.add("80CA");
        ALLOWED_COMMANDS.add("8080");
        ALLOWED_COMMANDS.add("00B0");
        ALLOWED_COMMANDS.add("04B0");
        ALLOWED_COMMANDS.add("00D6");
        ALLOWED_COMMANDS.add("04D6");
    }

    /**
     * Returns early at each failed check, answering "12" for short data and "07" for an unknown
     * command or reader mismatch. After the command runs, the answer is "00" or "08". The response
     * TLV carries the raw card response, status word included, or an empty value on early
     * failures.
     */
    @Override
    public void handleMessage(DeviceInfo deviceInfo, String messageId, String dataStr) {
        BleCarKeyInfo carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(deviceInfo.getDeviceId());
        if (carKeyInfo == null) {
            LogC.e(TAG, "handleAuthMessage, carKeyInfo is null");
            return;
        }
        // Sixteen hex characters cover the 8-character header plus the four characters read by
        // findAllowedCommand. Shorter data would make its substring throw.
        int minLength = 16;
        if (dataStr.length() < minLength) {
            LogC.e(TAG,
                    "handleAuthMessage, data length not illegal; " +
                            "length should be greater than " + minLength
                            + ", must contains:" + "messageId+commandId+type+length+CLA+INS+P1+P2");
            respondToCar(deviceInfo,
                    CommandUtil.getResponse("12", messageId, new Tlv("01", "")));
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2418", "|-1|auth command length illegal");
            return;
        }
        String command = findAllowedCommand(dataStr);
        if (TextUtils.isEmpty(command)) {
            LogC.e(TAG, "handleAuthMessage, data not illegal, "
                    + "must contains 80ca, 8080, 00B0, 04B0, OOD6 or 04D6");
            respondToCar(deviceInfo,
                    CommandUtil.getResponse("07", messageId, new Tlv("01", "")));
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2418", "|-1|auth unknown command");
            return;
        }

        // Example: for data "0001020380CA...", chars 8–11 give "80CA". Only that command stamps
        // the auth start time, and only if a time keeper already exists for the device.
        String commandsId = dataStr.substring(8, 12);
        BleTimeKeeper timeKeeper = WalletBleManager.getBleTimeKeeperMap().get(deviceInfo.getDeviceId());
        if ("80CA".equalsIgnoreCase(commandsId) && timeKeeper != null) {
            timeKeeper.setAuthStartTimeMillis(System.currentTimeMillis());
            WalletBleManager.getInstance().putBleTimeKeeper(deviceInfo.getDeviceId(), timeKeeper);
        }
        LogC.info(TAG, "message and command=" + messageId + "_" + command);
        // Returns an empty string when the check passes or does not apply. Any non-empty value is
        // both logged and reported as the failure reason.
        String readerError = checkReaderMatch(carKeyInfo.getSerialNumber(), dataStr, command);
        if (!TextUtils.isEmpty(readerError)) {
            LogC.e(TAG, "handleAuthMessage, readerId not match, message=" + readerError);
            respondToCar(deviceInfo,
                    CommandUtil.getResponse("07", messageId, new Tlv("01", "")));
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2418", readerError);
            return;
        }

        // The reader random is stored before the card command runs, so processData later finds
        // both halves of the key material for this device.
        parseReaderRnd(deviceInfo, dataStr);
        // Drops the 8-character header, so the card receives the command starting at its first
        // byte.
        String commandStr = dataStr.substring(8);
        String resp = executeCommand(deviceInfo.getDeviceId(), commandStr, false);
        String respCode = "00";
        if (!StringUtil.isEmpty(resp, true) && resp.endsWith(SW_SUCCESS)) {
            parseCardRnd(deviceInfo, resp);
            executeSelectAndRead(carKeyInfo, command);
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2418",
                    "|0|auth execute apdu success|tag:" + command);
        } else {
            LogC.info(TAG, "execute apdu error=" + resp);
            // Calling again with isClose=true sends the close request, and this resets isFirst and
            // isOccupyingOma for the next session.
            executeCommand(deviceInfo.getDeviceId(), commandStr, true);
            BleCarKeyHianalyticsUtil.onReportForVoc(carKeyInfo, "2418",
                    "|-1|auth execute apdu fail:" + resp + "|tag:" + command);
            respCode = "08";
        }
        LogC.info(TAG,
                "handleAuthMessage status:" + respCode + (!"00".equals(respCode) ? ", resp:" + resp : ""));
        respondToCar(deviceInfo, CommandUtil.getResponse(respCode, messageId, new Tlv("01", resp)));
    }

    /**
     * Only "80CA" is checked, and it also marks the OMA channel as fresh and occupied before
     * parsing. A missing "9F1E" tag or a truncated length field counts as a pass. Example: "9F1E"
     * at index 20 reads the length from chars 24–25. A value of "08" means the reader id spans
     * chars 26–41 and must equal the serial number, ignoring case.
     */
    public final String checkReaderMatch(String serialNumber, String dataStr, String command) {
        String message = "";
        if (!"80CA".equals(command)) {
            return message;
        }
        if (TextUtils.isEmpty(serialNumber)) {
            message = "|-1|auth readerId is empty in pass data";
            LogC.e(TAG, "checkReaderMatchValue, " + message);
            return message;
        }
        isFirst = true;
        isOccupyingOma = true;
        int indexTagLength6F = 6;
        int index = dataStr.indexOf("9F1E");
        if (index < 0) {
            return message;
        }
        int readerIdIndex = index + indexTagLength6F;
        if (readerIdIndex > dataStr.length()) {
            return message;
        }
        int indexTagLength4F = 4;
        int readerIdLength;
        try {
            readerIdLength = Integer.parseInt(dataStr.substring(index + indexTagLength4F, readerIdIndex), 16);
        } catch (NumberFormatException e) {
            message = "|-2|readerId length illegal, not hex";
            LogC.e(TAG, "checkReaderMatchValue," + message);
            return message;
        }
        // The length is in bytes, so it is doubled to count hex characters.
        int readerIdLastIndex = readerIdIndex + readerIdLength * 2;
        if (readerIdLength < 0 || readerIdLastIndex > dataStr.length()) {
            message = "|-2|readerId length illegal, readerId len:" + readerIdLength;
            LogC.e(TAG, "checkReaderMatchValue," + message);
            return message;
        }
        String readerId = dataStr.substring(readerIdIndex, readerIdLastIndex);
        if (!serialNumber.equalsIgnoreCase(readerId)) {
            message = "|-3|auth readerId not match";
            return message;
        }
        return message;
    }

    /**
     * Any failure sets notified to true, which makes encryptOrDecrypt use the secure-element
     * route. Success stores the key under the car key's challenge and sets notified to false,
     * which selects local encryption.
     */
    public final void decryptSessionKeyByTa(BleCarKeyInfo carKeyInfo, String encryptSessionKey) {
        String passKey = BleContext.getPassKey();
        if (TextUtils.isEmpty(passKey)) {
            LogC.e(TAG, "decryptSessionKeyByTa, passKey is empty");
            carKeyInfo.setNotified(true);
            return;
        }
        int length = 0;
        if (encryptSessionKey != null) {
            length = encryptSessionKey.length();
        }
        LogC.info(TAG, "decryptSessionKeyByTa, encryptSessionKeyLength: " + length);
        String result = decryptSessionKey(length > ENCRYPTED_KEY_MAX_LENGTH ? encryptSessionKey
                .substring(0, ENCRYPTED_KEY_MAX_LENGTH) : encryptSessionKey, passKey);
        if (TextUtils.isEmpty(result)) {
            LogC.e(TAG, "decryptSessionKeyByTa, decrypt content is empty");
            carKeyInfo.setNotified(true);
            return;
        }
        // 48 hex characters equal 24 bytes. The key is taken from chars 16–47, skipping the first
        // 8 bytes and keeping the next 16 bytes.
        int sessionKeyLength = 48;
        if (result.length() < sessionKeyLength) {
            LogC.e(TAG, "decryptSessionKeyByTa, decrypt content length is illegal, must >= 24 bytes");
            carKeyInfo.setNotified(true);
            return;
        }
        String sessionKey = result.substring(8 * 2, sessionKeyLength);
        EncryptUtil.saveSessionKey(carKeyInfo.getChallenge(), sessionKey);
        carKeyInfo.setNotified(false);
    }

    /**
     * Returns an empty string when either argument is empty. Otherwise both hex strings are
     * converted to bytes and decrypted with a 16-byte all-zero IV, and the plaintext comes back as
     * hex.
     */
    public static String decryptSessionKey(String encryptedKey, String passKeyHex) {
        if (TextUtils.isEmpty(encryptedKey) || TextUtils.isEmpty(passKeyHex)) {
            LogC.e(TAG, "decryptedSessionKey: null args!");
            return "";
        }
        byte[] iv = zeroIv();
        byte[] keyBytes = HEXUtils.hexStringToBytes(passKeyHex);
        byte[] encryptedBytes = HEXUtils.hexStringToBytes(encryptedKey);
        byte[] plainBytes = EncryptUtil.decrypt(encryptedBytes, keyBytes, iv);
        return HEXUtils.bytesToHexString(plainBytes);
    }

    public static byte[] zeroIv() {
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Looks for the "9F3E08" marker anywhere in the response and takes the next 16 hex characters
     * (8 bytes). If the marker is absent, nothing is stored; if the response is too short, only an
     * error is logged.
     */
    public final void parseCardRnd(DeviceInfo deviceInfo, String resp) {
        int index = resp.indexOf("9F3E08");
        int indexTagAndLengthLength = 6;
        int indexTagLength = 8;
        if (index >= 0) {
            int randIndex = index + indexTagAndLengthLength;
            int indexEnd = randIndex + indexTagLength * 2;
            if (indexEnd > resp.length()) {
                LogC.e(TAG, "mCardRnd length illegal, cardRnd length must be equal to " + indexTagLength + " bytes");
                return;
            }
            String cardRnd = resp.substring(randIndex, indexEnd);
            // getOrDefault followed by put creates the per-device entry on first use. The random
            // from the reader and the one from the card therefore end up in the same object,
            // whichever is parsed first.
            CarKeyRND carKeyRND = carKeyRndMap.getOrDefault(deviceInfo, new CarKeyRND());
            carKeyRND.setCardRnd(cardRnd);
            carKeyRndMap.put(deviceInfo, carKeyRND);
        }
    }

    /**
     * Mirrors parseCardRnd, but looks for "9F3708" in the car's data and fills the reader random.
     */
    public final void parseReaderRnd(DeviceInfo deviceInfo, String dataStr) {
        int index = dataStr.indexOf("9F3708");
        int indexTagAndLengthLength = 6;
        int indexTagLength = 8;
        if (index >= 0) {
            int randIndex = index + indexTagAndLengthLength;
            int indexEnd = randIndex + indexTagLength * 2;
            if (indexEnd > dataStr.length()) {
                LogC.e(TAG,
                        "mReaderRnd length illegal, readerRnd length must be equal to " + indexTagLength + " bytes");
                return;
            }
            String readerRnd = dataStr.substring(randIndex, indexEnd);
            CarKeyRND carKeyRND = carKeyRndMap.getOrDefault(deviceInfo, new CarKeyRND());
            carKeyRND.setReaderRnd(readerRnd);
            carKeyRndMap.put(deviceInfo, carKeyRND);
        }
    }

    /**
     * Returns the matched set entry in its own upper-case spelling, or an empty string when none
     * matches. The caller must first make sure the data has at least 12 characters.
     */
    public final String findAllowedCommand(@NonNull String dataStr) {
        int startIndex = 8;
        int indexTagCommandLength = 4;
        String tempStr = dataStr.substring(startIndex, startIndex + indexTagCommandLength);
        for (String command : ALLOWED_COMMANDS) {
            if (tempStr.equalsIgnoreCase(command)) {
                return command;
            }
        }
        return "";
    }

    /**
     * Runs only after a successful "8080". It selects the applet, then runs two fixed commands
     * that each expect "9000" and read the encrypted session key.
     */
    public final void executeSelectAndRead(BleCarKeyInfo carKeyInfo, String command) {
        if (!"8080".equals(command)) {
            return;
        }

        String aid = carKeyInfo.getChannelId();
        LogC.debug(TAG, "aid " + aid);
        List<ApduCommand> commands = new ArrayList<>();
        addSelectAid(aid, carKeyInfo, commands);
        commands.add(new ApduCommand(2, "00A4000002FF05", "9000"));
        commands.add(new ApduCommand(3, "00B0000020", "9000"));
        // 读取加密的会话密钥
        TaskResult taskResult = PassCardApduUtils.executeCmd(appContext, aid, commands, 2);
        // The response of the last command includes its status word, so a failure leaves notified
        // true and skips the decryption.
        String resp = taskResult.getResponse();
        if (!resp.endsWith(SW_SUCCESS)) {
            LogC.e(TAG, "executeCommand fail, resultCode:" + taskResult.getResultCode() + ", resp:" + resp);
            carKeyInfo.setNotified(true);
            return;
        }

        // Removes the 4-character status word, leaving only the ciphertext in hex.
        resp = resp.substring(0, resp.length() - 4);
        decryptSessionKeyByTa(carKeyInfo, resp);
    }
}
