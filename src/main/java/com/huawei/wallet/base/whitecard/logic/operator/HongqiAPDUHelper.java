/*
 * Runs a two-stage exchange with a secure-element applet over one shared logical channel, mixing
 * card APDU responses with encryption done in the wallet TA. handleMessageOne selects the applet,
 * writes the per-instance random IV to the card and reads a card challenge. It then sends that
 * challenge back encrypted in the TA under the account user id, sends the caller's protocol data
 * to the pass's ADF and returns the card's reply. handleMessageTwo must follow on the same open
 * channel: it sends a second protocol block, asks the card for a second response, passes that
 * through the TA and splices both into one hex string. Every card exchange goes through
 * executeApduList, which owns the channelId state, and both entry points hold the shared OMA
 * access lock for their whole sequence.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.wallet.base.whitecard.model.AFLFile;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HongqiAPDUHelper {

    private static final String TAG = "HongqiAPDUHelper";
    /**
     * Empty array used only as the monitor for the singleton's double-checked creation.
     */
    private static final byte[] lock = new byte[0];
    /**
     * volatile so a thread that sees a non-null instance in getInstance's unlocked first check
     * also sees it fully constructed.
     */
    private static volatile HongqiAPDUHelper instance = null;
    private IAPDUService apduService = null;
    /**
     * Field initializers run before the constructor body, so this context is already set when the
     * constructor hands it to OmaApduManager.
     */
    private Context context = BaseCommonContext.getInstance().getApplicationContext();
    /**
     * The open logical channel shared by all card exchanges; null means none is open, and
     * executeApduList opens one on demand and clears it on any failure.
     */
    private ChannelID channelId;
    /**
     * 16 random characters drawn once per singleton. They are written to the card in getRandomOne,
     * used as the IV for both TA calls and sent again in secondEncrypt, so both stages depend on
     * this one instance value.
     */
    private String randomIV;

    private HongqiAPDUHelper() {
        this.apduService = OmaApduManager.getInstance(this.context);
        this.randomIV = generateRandomString(16);
        LogC.d(TAG, "randomIV: " + this.randomIV + "randomIVHex:" + str2HexStr(this.randomIV), false);
    }

    public static HongqiAPDUHelper getInstance() {
        LogC.i(TAG, "HongqiAPDUHelper.getInstance executed", false);
        // The first check skips locking once the instance exists; the second, under the lock,
        // keeps two racing threads from each building an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HongqiAPDUHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the card's response to the first protocol block, or a fixed code string: 98005 when
     * no challenge was read, 98006 when external authentication failed, 98007 when the ADF lookup
     * or data exchange failed. The three steps must run in this order because each relies on the
     * channel and applet state left by the one before.
     */
    public String handleMessageOne(String aid, String protocolInfo, String passId, String passTypeId) {
        // Holding this lock for the whole sequence keeps other code that locks on it from sending
        // APDUs between the steps.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            String random = getRandomOne(aid);
            if (TextUtils.isEmpty(random)) {
                LogC.e(TAG, "getRandomOne failed", false);
                return "98005";
            }
            if (!externalAuthentication(random)) {
                LogC.e(TAG, "ExternalAuthentication failed", false);
                return "98006";
            }
            String result = firstDecryptAndFirstEncrypt(protocolInfo, passId, passTypeId, aid);
            if (TextUtils.isEmpty(result)) {
                LogC.e(TAG, "firstDecryptAndFirstEncrypt failed", false);
                return "98007";
            }
            return result;
        }
    }

    /**
     * Sends no select of its own, so it relies on the channel and selected file left open by a
     * successful handleMessageOne on this instance. An empty result becomes 98007; secondDecrypt's
     * own 98007 return is non-empty and passes through unchanged, so the caller sees the same code
     * either way.
     */
    public String handleMessageTwo(String protocolInfo) {
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            String encrypt = secondDecrypt(protocolInfo);
            if (TextUtils.isEmpty(encrypt)) {
                LogC.e(TAG, "secondDecrypt failed", false);
                return "98007";
            }
            return encrypt;
        }
    }

    /**
     * Runs the commands as one batch on the shared channel. It returns the last command's response
     * when returnRapdu is true, the literal success otherwise, and null on any failure. A failure
     * also closes the channel and clears channelId, so the next call opens a fresh channel on
     * which none of the earlier selects have run.
     */
    private String executeApduList(List<ApduCommand> commendlist, boolean returnRapdu) {
        LogC.i(TAG, "executeApduList start", false);
        if (this.channelId == null) {
            LogC.i(TAG, "channel is null, create it", false);
            this.channelId = new ChannelID();
            this.channelId.setMediaType(getMediaType());
        }
        TaskResult<ChannelID> result = this.apduService.excuteApduList(commendlist, this.channelId);
        // The channel the service reports back is stored before the result code is checked, so the
        // failure branch closes that channel.
        this.channelId = result.getData();
        if (result.getResultCode() != 0) {
            LogC.e(TAG, "executeApduList failed", false);
            this.apduService.closeChannel(this.channelId);
            this.channelId = null;
            return null;
        } else if (returnRapdu) {
            LogC.i(TAG, "executeApduList with rapdu success", false);
            return result.getLastExcutedCommand().getRapdu();
        } else {
            LogC.i(TAG, "executeApduList without rapdu success", false);
            return "success";
        }
    }

    /**
     * Devices that are not multi-eSE always get 0; otherwise element 1 of the platform's
     * active-mode query is returned as is. Only 0 and 3 are logged by name, and any other value is
     * still returned.
     */
    private int getMediaType() {
        LogC.e(TAG, "getMediaType start", false);
        if (!PhoneFeatureAdaptUtil.isMultiEseDevice()) {
            LogC.i(TAG, "mediaType is eSE");
            return 0;
        }
        int mediaType = PhoneFeatureAdaptUtil.getCardActiveModeAndSeReaderType(this.context, 6)[1];
        if (mediaType == 0) {
            LogC.i(TAG, "mediaType is eSE");
        }
        if (mediaType == 3) {
            LogC.i(TAG, "mediaType is inSE");
        }
        return mediaType;
    }

    public void closeChannel() {
        if (this.channelId != null) {
            this.apduService.closeChannel(this.channelId);
            // Cleared so the next executeApduList opens a new channel instead of reusing the
            // closed one.
            this.channelId = null;
        }
    }

    /**
     * Opens a fresh session: it selects the applet by aid, selects a file, writes the IV as 32 hex
     * digits, then requests a challenge. It returns the first 32 hex digits of the last response,
     * so a 36-digit response keeps its first 32. An empty aid or a failed exchange gives an empty
     * string, and a response shorter than 32 gives null; callers test with TextUtils.isEmpty,
     * which treats both as failure.
     */
    public String getRandomOne(String aid) {
        LogC.i(TAG, "getRandomOne start", false);
        if (!TextUtils.isEmpty(aid)) {
            // Closing first makes the select below run on a new channel, whatever an earlier
            // session left open.
            closeChannel();
            List<ApduCommand> commandList = new ArrayList<>();
            commandList.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), "9000"));
            commandList.add(new ApduCommand(2, "00A4000002EF10", "9000"));
            // The 16 IV characters are single-byte in UTF-8, so str2HexStr yields exactly 32 hex
            // digits here.
            commandList.add(new ApduCommand(3, "00D600001110" + str2HexStr(this.randomIV), "9000"));
            commandList.add(new ApduCommand(4, "0084000010", "9000"));
            String rapdu = executeApduList(commandList, true);
            if (TextUtils.isEmpty(rapdu)) {
                LogC.e(TAG, "getRandomOne failed", false);
                return "";
            }
            LogC.i(TAG, "getRandomOne success", false);
            return rapdu.length() >= 32 ? rapdu.substring(0, 32) : null;
        } else {
            LogC.e(TAG, "getRandomOne but aid is empty", false);
            return "";
        }
    }

    /**
     * Encrypts the challenge in the TA with the account user id and the instance IV, then sends
     * the ciphertext on the open channel. Returns true only when the card accepts the command. A
     * null user id or a TA system error gives false without sending anything.
     */
    public boolean externalAuthentication(String random) {
        LogC.i(TAG, "externalAuthentication start", false);
        List<ApduCommand> commandList = new ArrayList<>();
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        boolean success = true;
        if (userId != null) {
            try {
                String encryptRandom = WalletTaManager.getInstance(this.context).encryptData(userId, random, this.randomIV, 1, 0);
                commandList.add(new ApduCommand(1, "0082000210" + encryptRandom, "9000"));
                String rapdu = executeApduList(commandList, false);
                LogC.d(TAG, "encryptPass success, random: " + random + " ,encryptRandom: " + encryptRandom, false);
                // executeApduList returns the literal success only when returnRapdu is false and
                // every command passed, so any other value, including null, is a rejection.
                if (!"success".equals(rapdu)) {
                    success = false;
                }
                return success;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.e(TAG, "externalAuthentication meet WalletTaSystemErrorException", false);
            }
        } else {
            LogC.e(TAG, "externalAuthentication the userid is empty", false);
        }
        return false;
    }

    /**
     * Looks up the ADF for the pass in the AFL data and selects it. It then sends the caller's
     * protocol block after a prefix of 16 zero bytes, followed by two further commands. Returns
     * the response to the last command, an empty string when no ADF is found, or null when the
     * exchange fails; handleMessageOne maps both empty results to 98007.
     */
    private String firstDecryptAndFirstEncrypt(String protocolInfo, String passId, String passTypeId, String aid) {
        LogC.i(TAG, "firstDecryptAndFirstEncrypt start", false);
        List<ApduCommand> commandList = new ArrayList<>();
        AFLFile aflFile = new AFLFile(this.context, aid, passTypeId);
        String adf = aflFile.getADFByPassId(passId);
        LogC.d(TAG, "adfcode is:" + adf, false);
        if (TextUtils.isEmpty(adf)) {
            LogC.e(TAG, "getRandomOne but adf is empry", false);
            return "";
        }
        commandList.add(new ApduCommand(1, "00A4000002" + adf, "9000"));
        // bytesToHexString of the 16 zero bytes gives 32 zero digits, so this command always
        // carries that fixed prefix before protocolInfo.
        commandList.add(new ApduCommand(2, "80FA00813400000001" + bytesToHexString(getZeroBytes()) + protocolInfo, "9000"));
        commandList.add(new ApduCommand(3, "0084000008", "9000"));
        commandList.add(new ApduCommand(4, "80FA04011D00000001" + bytesToHexString(getZeroBytes()) + "DF38069F26409F3720", "9000"));
        return executeApduList(commandList, true);
    }

    /**
     * Sends one command carrying the IV as 32 hex digits on the still-open channel. Returns the
     * response, or an empty string when the exchange fails.
     */
    private String secondEncrypt() {
        LogC.i(TAG, "secondEncrypt start", false);
        List<ApduCommand> commandList = new ArrayList<>();
        commandList.add(new ApduCommand(1, "80FA04011D00000001" + str2HexStr(this.randomIV) + "DF38069F36089F3720", "9000"));
        String kiccAndCrnd = executeApduList(commandList, true);
        if (TextUtils.isEmpty(kiccAndCrnd)) {
            LogC.e(TAG, "crndAndKicc is empty", false);
            return "";
        }
        LogC.d(TAG, "crndAndKiccEn:" + kiccAndCrnd, false);
        return kiccAndCrnd;
    }

    /**
     * Sends the second protocol block, then runs secondEncrypt, and combines the two responses
     * after passing the second one through the TA with the user id and IV. Both card exchanges run
     * before any check, so the second still goes out, on a new channel, when the first failed. If
     * either response is empty the result is 98007. A null user id, a TA error or a TA result
     * under 96 digits gives an empty string.
     */
    private String secondDecrypt(String protocolInfo) {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        List<ApduCommand> commandList = new ArrayList<>();
        commandList.add(new ApduCommand(1, "80FA00816400000001" + bytesToHexString(getZeroBytes()) + protocolInfo, "9000"));
        String kifdAndCrnd = executeApduList(commandList, true);
        String trndSeidCrndKifd = secondEncrypt();
        String str = "";
        if (TextUtils.isEmpty(trndSeidCrndKifd) || TextUtils.isEmpty(kifdAndCrnd)) {
            LogC.e(TAG, "crndAndKiccEn or trndSeidCrndKifd is empty", false);
            return "98007";
        } else if (userId == null) {
            return str;
        } else {
            try {
                String decryptResult = WalletTaManager.getInstance(this.context).encryptWithKey(userId, trndSeidCrndKifd, this.randomIV, 1, 0);
                LogC.d(TAG, "secondDecrypt success", false);
                // Card-response slices need at least 160 hex digits; a shorter response leaves
                // both card slices empty.
                String addCrndTrnd = kifdAndCrnd.length() >= 160 ? kifdAndCrnd.substring(64, 128) : str;
                String kifdSeid = "";
                String kifdCrnd = kifdAndCrnd.length() >= 160 ? kifdAndCrnd.substring(0, 16) : kifdSeid;
                // Needs at least 96 digits of TA output but keeps only the first 80, which are
                // split below into digits 0 to 16 and 16 to 80.
                String addCrndSeid = decryptResult.length() >= 96 ? decryptResult.substring(0, 80) : str;
                String seidCrnd = "";
                // For a 160-digit card response and a TA result of 96 or more digits, the output
                // is 64 + 16 + 64 + 16 = 160 digits. With a shorter card response it is only the
                // 80 TA digits reordered.
                if (!TextUtils.isEmpty(addCrndSeid)) {
                    String crndSeid = addCrndSeid.length() >= 80 ? addCrndSeid.substring(0, 16) : seidCrnd;
                    if (addCrndSeid.length() >= 80) {
                        kifdSeid = addCrndSeid.substring(16, 80);
                    }
                    // decrypted[16..80] + decrypted[0..16] + card[64..128] + card[0..16]
                    str = kifdSeid + crndSeid + addCrndTrnd + kifdCrnd;
                }
                return str;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.e(TAG, "secondDecrypt meet WalletTaSystemErrorException", false);
                return str;
            } catch (UnsupportedEncodingException e2) {
                LogC.e(TAG, "secondDecrypt meet UnsupportedEncodingException", false);
                return str;
            }
        }
    }

    /**
     * A new array is built on each call, so a caller changing it cannot alter later commands.
     */
    private byte[] getZeroBytes() {
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Each character is drawn with SecureRandom; nextInt(62) covers indices 0 to 61, the whole
     * alphabet below.
     */
    private String generateRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        }
        return sb.toString();
    }

    /**
     * Hex-encodes the UTF-8 bytes in upper case, two digits per byte, so ab gives 6162. Masking
     * with 240 before the shift drops the sign bits a negative byte carries into int, so non-ASCII
     * bytes still map to 0 to 15. Empty or null input gives an empty string.
     */
    private String str2HexStr(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.e(TAG, "str2HexStr the str is empty", false);
            return "";
        }
        try {
            char[] chars = "0123456789ABCDEF".toCharArray();
            StringBuilder sb = new StringBuilder("");
            byte[] bs = str.getBytes("UTF-8");
            for (int i = 0; i < bs.length; i++) {
                sb.append(chars[(bs[i] & 240) >> 4]);
                sb.append(chars[bs[i] & 15]);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            LogC.e(TAG, "str2HexStr meet some exception", false);
            return "";
        }
    }

    /**
     * Returns null, not an empty string, for null or empty input. Masking with 255 turns a
     * negative byte into 128 to 255, and single-digit results get a leading 0, so 0x0A gives 0A
     * and -1 gives FF.
     */
    public static final String bytesToHexString(byte[] bArray) {
        if (bArray == null || bArray.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        for (int i = 0; i < bArray.length; i++) {
            String sTemp = Integer.toHexString(bArray[i] & 255);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase(Locale.ENGLISH));
        }
        return sb.toString();
    }
}
