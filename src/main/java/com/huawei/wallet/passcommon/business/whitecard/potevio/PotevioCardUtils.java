/*
 * Reads data from a contactless card applet over an OMA secure-element channel and turns it into
 * strings, numbers and JSON for callers. Each reader builds ApduCommand lists (a SELECT of
 * potevioAid first, then READ BINARY or READ RECORD commands), runs them through the
 * OmaApduManager singleton while holding IAPDUService.OMA_ACCESS_SYNC_LOCK, and closes the channel
 * that the SELECT opened. readCardValue and isPrivateInfoEmptyOrZero both build on
 * readPrivateInfo, and isWithinLimit builds on readCardValue, so each of these checks sends a
 * fresh command sequence to the card. A nonzero result code is never thrown; it shows up as an
 * empty string, a zero value or a missing JSON key.
 */
package com.huawei.wallet.passcommon.business.whitecard.potevio;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PotevioCardUtils {
    public static final String TAG = "PotevioCardUtils";

    /**
     * Compared with the first two characters of the private info in isPrivateInfoEmptyOrZero.
     */
    public static final String successPrefix = "00";

    /**
     * Every reader in this class selects this AID first, and all later reads run on the channel
     * that this SELECT opens.
     */
    public static final String potevioAid = "D1560001360101808473657801000001";

    /**
     * Inclusive upper bound for isWithinLimit: a card value of exactly 1000 still counts as within
     * the limit.
     */
    public static final int maxLimit = 1000;

    /**
     * build apdu command to read ef06 record
     *
     * @return List<ApduCommand>
     */
    public static List<ApduCommand> buildEf06Commands() {
        List<ApduCommand> commands = new ArrayList<>();
        // Builds 30 READ RECORD commands with P1 running from 01 to 1e. P2 0x34 is (6 << 3) | 4,
        // which addresses SFI 6 with P1 as the record number. With lowercase %02x, i = 10 gives
        // "00B20a3400". The accepted status 6A83 is "record not found", so absent records do not
        // fail the batch.
        for (int i = 1; i <= 30; i++) {
            String command = String.format(Locale.ENGLISH, "00B2%02x3400", i);
            // The sequence id runs 1 to 30 alongside P1, so list position i holds the command for
            // record i + 1. readPotevioCardInfo relies on this when it numbers the responses.
            commands.add(new ApduCommand(commands.size() + 1, command, "9000|6A83"));
        }
        return commands;

    }

    /**
     * build apud read command to read ef07 record
     *
     * @return List<ApduCommand>
     */
    public static List<ApduCommand> buildEf07Commands() {
        // Uses the same layout as buildEf06Commands, with P2 0x3C, which is (7 << 3) | 4 and so
        // addresses SFI 7 with P1 as the record number. For example, i = 30 gives "00B21e3C00",
        // and 6A83 is again accepted for an absent record.
        List<ApduCommand> commands = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            String command = String.format(Locale.ENGLISH, "00B2%02x3C00", i);
            commands.add(new ApduCommand(commands.size() + 1, command, "9000|6A83"));
        }
        return commands;
    }

    /**
     * check if balance is within certain limit. default is 1000
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isWithinLimit(Context context) {
        // A failed or short read makes readCardValue return 0, and 0 passes this check. Worked
        // cases: a negative value gives true, 1000 gives true, and 1001 gives false.
        int cardValue = readCardValue(context);
        if (cardValue < 0) {
            return true;
        } else if (cardValue > maxLimit) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * check if private info is empty, too short or starts with "00"
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isPrivateInfoEmptyOrZero(Context context) {
        // A failed read comes back as an empty string, so it also counts as empty here.
        String privateInfo = readPrivateInfo(context);
        if (TextUtils.isEmpty(privateInfo)) {
            return true;
        }
        // A one-character response counts as empty. "00..." returns true, and "01..." returns
        // false.
        if (privateInfo.length() >= 2) {
            String prefix = privateInfo.substring(0, 2);
            return TextUtils.equals(prefix, successPrefix) ? true : false;
        } else {
            return true;
        }
    }

    /**
     * read private info
     *
     * @param context Context
     * @return String,empty if something exception happen
     */
    public static String readPrivateInfo(Context context) {
        String mPrivateInfo = "";
        // Both commands go into one executeCommand call with no channel. The SELECT opens the
        // channel and the READ BINARY runs on it. Only the last command's response data is kept.
        List<ApduCommand> commands = new ArrayList<>(2);
        commands.add(new ApduCommand(1, OmaUtil.getSelectApdu(potevioAid),
                "9000"));
        commands.add(new ApduCommand(2, "00B0850000", "9000"));
        OmaApduManager apduManager = OmaApduManager.getInstance(context);
        LogC.infoWithFlag(TAG, "readPrivateInfo executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        // Holding the shared lock keeps this SELECT and read from interleaving with any other OMA
        // command sequence that synchronizes on the same lock.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(TAG, "readPrivateInfo executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);
            TaskResult<ChannelID> result = apduManager.executeCommand(commands, null);
            // On a nonzero result code the method returns the empty string it started with.
            if (result.getResultCode() == 0) {
                mPrivateInfo = result.getLastExecutedCommand().getResponseData();
                apduManager.closeChannel(result.getData());
            }
        }
        return mPrivateInfo;
    }

    /**
     * read ef records
     *
     * @param context Context
     * @return String
     */
    public static String readEf07Records(Context context) {
        List<ApduCommand> selectAID = new ArrayList<>(1);
        selectAID.add(new ApduCommand(1, OmaUtil.getSelectApdu(potevioAid),
                "9000"));
        List<ApduCommand> mEf07Apdus = buildEf07Commands();

        String respString = "";
        OmaApduManager apduManager = OmaApduManager.getInstance(context);
        LogC.infoWithFlag(TAG, "readEF07Records executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(TAG, "readEF07Records executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);

            // The SELECT runs alone first so that its ChannelID can be passed to the record batch,
            // and the records are then read from the selected applet.
            TaskResult<ChannelID> result = apduManager.executeCommand(selectAID, null);
            if (result.getResultCode() == 0) {
                ChannelID channelId = result.getData();

                if (!mEf07Apdus.isEmpty()) {
                    TaskResult<ChannelID> apduResult = apduManager.executeCommand(mEf07Apdus, channelId);
                    LogC.info(TAG, "readEF07Apdus result is " + apduResult.getResultCode());
                    if (apduResult.getResultCode() == 0) {
                        StringBuilder respData = new StringBuilder();
                        // executeCommand records each response on its own command object, so the
                        // responses are read back from the list after execution. Empty ones are
                        // skipped, and the rest are joined in record order with no separator, so
                        // the returned string doesn't keep record boundaries.
                        for (int i = 0; i < mEf07Apdus.size(); i++) {
                            String resp = mEf07Apdus.get(i).getResponseData();
                            if (!TextUtils.isEmpty(resp)) {
                                respData.append(resp);
                            }
                        }
                        // Stays empty if the SELECT or the record batch returned a nonzero code.
                        respString = respData.toString();
                    }
                }

                apduManager.closeChannel(channelId);
            }
        }

        return respString;

    }

    /**
     * read potevio card value
     *
     * @param context Context
     * @return int
     */
    public static int readCardValue(Context context) {
        int cardValue = 0;
        String cardStr = readPrivateInfo(context);
        // Needs at least 18 characters, because substring(11, 18) takes the seven characters at
        // indexes 11 through 17 and hands them to HexByteHelper.hexStrToInt. A 17-character or
        // empty response leaves the value at 0.
        if (!TextUtils.isEmpty(cardStr) && cardStr.length() >= 18) {
            cardValue = HexByteHelper.hexStrToInt(cardStr.substring(11, 18));
        }
        return cardValue;
    }

    /**
     * read potevio card info to construct payinfo
     *
     * @param context       Context
     * @param mRequestFiels fields will return to call
     * @return JSONObject, or returned empty object if something wrong happened.
     */
    public static JSONObject readPotevioCardInfo(Context context, List<String> mRequestFiels) {
        // Only requested files are read. Each file's command list stays empty unless its name
        // appears in mRequestFiels, and empty lists are skipped below. All requested files share
        // the one channel that this SELECT opens.
        List<ApduCommand> selectAID = new ArrayList<>(1);
        selectAID.add(new ApduCommand(1, OmaUtil.getSelectApdu(potevioAid),
                "9000"));
        List<ApduCommand> mEf05Apdu = new ArrayList<>();
        if (mRequestFiels.contains("EF05")) {
            // This is the same READ BINARY command that readPrivateInfo sends, so "EF05Result"
            // holds the same data.
            mEf05Apdu.add(new ApduCommand(1, "00B0850000", "9000"));
        }

        List<ApduCommand> mEf15Apdus = new ArrayList<>();
        if (mRequestFiels.contains("EF15")) {
            // Selects EF15 by file identifier, and the following READ BINARY then reads the
            // selected file. Only the last command's response is stored under "EF15Result".
            mEf15Apdus.add(new ApduCommand(1, "00A4000002EF15", "9000"));
            mEf15Apdus.add(new ApduCommand(1, "00B00000", "9000"));
        }
        List<ApduCommand> mEf06Apdus = new ArrayList<>();
        if (mRequestFiels.contains("EF06")) {
            mEf06Apdus = buildEf06Commands();
        }
        List<ApduCommand> mEf07Apdus = new ArrayList<>();
        if (mRequestFiels.contains("EF07")) {
            mEf07Apdus = buildEf07Commands();
        }
        JSONObject respObj = new JSONObject();
        OmaApduManager apduManager = OmaApduManager.getInstance(context);
        LogC.infoWithFlag(TAG, "readPotevioCardInfo executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(TAG, "readPotevioCardInfo executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);
            TaskResult<ChannelID> result = apduManager.executeCommand(selectAID, null);
            if (result.getResultCode() == 0) {
                ChannelID channelId = result.getData();

                // Each file runs as its own batch on the same channel. A nonzero result drops only
                // that file's key, and later files are still read.
                if (!mEf05Apdu.isEmpty()) {
                    TaskResult<ChannelID> apduResult = apduManager.executeCommand(mEf05Apdu, channelId);
                    if (apduResult.getResultCode() == 0) {
                        try {
                            respObj.put("EF05Result", apduResult.getLastExecutedCommand().getResponseData());
                        } catch (JSONException e) {
                            LogC.error(TAG, "readEF05Apdus jsonexception");
                        }
                    }
                }

                if (!mEf15Apdus.isEmpty()) {
                    TaskResult<ChannelID> apduResult = apduManager.executeCommand(mEf15Apdus, channelId);
                    if (apduResult.getResultCode() == 0) {

                        try {
                            respObj.put("EF15Result", apduResult.getLastExecutedCommand().getResponseData());
                        } catch (JSONException e) {
                            LogC.error(TAG, "readEF15Apdus jsonexception");
                        }
                    }
                }

                if (!mEf06Apdus.isEmpty()) {
                    TaskResult<ChannelID> apduResult = apduManager.executeCommand(mEf06Apdus, channelId);
                    if (apduResult.getResultCode() == 0) {
                        try {
                            // The result is stored as a JSON string, not a nested object. It maps
                            // "1" to "30" to record responses, and empty responses are omitted.
                            // The numbering follows list position, so "1" holds the response to
                            // the command with P1 01.
                            JSONObject recordJson = new JSONObject();
                            for (int i = 0; i < mEf06Apdus.size(); i++) {
                                String resp = mEf06Apdus.get(i).getResponseData();
                                if (!TextUtils.isEmpty(resp)) {
                                    recordJson.put(String.valueOf(i + 1), resp);
                                }
                            }
                            respObj.put("EF06Result", recordJson.toString());
                        } catch (JSONException e) {
                            LogC.error(TAG, "readEF06Apdus jsonexception");
                        }
                    }
                }

                // "EF07Result" is built like "EF06Result": a JSON string keyed "1" to "30" by list
                // position, with empty responses left out.
                if (!mEf07Apdus.isEmpty()) {
                    TaskResult<ChannelID> apduResult = apduManager.executeCommand(mEf07Apdus, channelId);
                    if (apduResult.getResultCode() == 0) {
                        try {
                            JSONObject recordJson = new JSONObject();
                            for (int i = 0; i < mEf07Apdus.size(); i++) {
                                String resp = mEf07Apdus.get(i).getResponseData();
                                if (!TextUtils.isEmpty(resp)) {
                                    recordJson.put(String.valueOf(i + 1), resp);
                                }
                            }
                            respObj.put("EF07Result", recordJson.toString());
                        } catch (JSONException e) {
                            LogC.error(TAG, "readEF07Apdus exception");
                        }
                    }
                }

                // The channel is closed once, after all batches. If the SELECT fails, no file is
                // read and respObj comes back with no keys.
                apduManager.closeChannel(channelId);
            }
        }
        return respObj;
    }
}
