/*
 * Builds ISO 7816 APDU command lists for an applet on the secure element and runs them through
 * OmaApduManager. Each builder starts with a SELECT of the given aid, or of the value passed as
 * cplc, at task id 1, then selects files and issues READ BINARY (00B0), UPDATE BINARY (00D6), GET
 * CHALLENGE (0084) or class-80 applet commands, each expecting status 9000. executeApduCommands
 * and executeCmd hold IAPDUService.SYNC_LOCK and wrap the run in WhiteCardCommandSwitchUtils
 * calls. executeCmd keeps the open channel in the static channelId so a sequence of calls flagged
 * FIRST, MIDDLE, LAST reuses one channel. Results such as readBinaryData are read back from the
 * same ApduCommand objects after execution.
 */
package com.huawei.wallet.passcommon.business.applet;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPersonalizeFields;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class PassCardApduUtils {
    public static final String SUCCESS_CODE = "9000";
    /**
     * 510 hex characters is 255 bytes, the most one short-length APDU body carries and the chunk
     * size used by splitData and the update builders.
     */
    public static final int MAX_DATA_HEX_LENGTH = 510;
    public static final int PROCESS_FLAG_FIRST = 1;
    public static final int PROCESS_FLAG_MIDDLE = 2;
    public static final int PROCESS_FLAG_LAST = 3;
    public static final String TAG = "PassCardApduUtils";
    /**
     * Counted in hex characters, so 256 bytes of data to sign.
     */
    public static final int MAX_SIGN_DATA_LENGTH = 512;
    public static final int PROCESS_FLAG_SINGLE = 0;
    /**
     * Shared by every executeCmd call: set when a sequence opens, reused by MIDDLE calls, replaced
     * when it is released.
     */
    public static ChannelID channelId;

    public static boolean selectApplet(Context context, String cplc) {
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        // Result code 0 is what every caller here treats as success; the channel is already closed
        // by executeApduCommands.
        return executeApduCommands(context, cplc, commands).getResultCode() == 0;
    }

    public static List<ApduCommand> buildUpdateFileCommands(String data, String cplc, String fileId) {
        if (StringUtil.isEmpty(data, true) || StringUtil.isEmpty(cplc, true)) {
            // fileId is not checked; its SELECT hard-codes Lc 02, so it must be four hex
            // characters.
            return null;
        }
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        commands.add(new ApduCommand(2, "00A4000002" + fileId, SUCCESS_CODE));
        addUpdateBinaryCommands(data, commands, 3);
        return commands;
    }

    public static List<ApduCommand> buildGetChallengeCommands(Context context, String aid) {
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(aid), SUCCESS_CODE));
        // Le 0x10 asks the card for 16 random bytes.
        commands.add(new ApduCommand(2, "0084000010", SUCCESS_CODE));
        return commands;
    }

    public static String readFileData(Context context, String aid, int offset, int space, String... paths) {
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(aid), SUCCESS_CODE));
        // Both zero means read the whole file with one Le 00 read; otherwise reads are split into
        // 255-byte requests starting at offset.
        if (offset == 0 && space == 0) {
            commands.addAll(buildSelectAndReadCommands(2, paths));
        } else {
            commands.addAll(buildSelectAndReadBinaryCommands(2, offset, space, paths));
        }
        return readBinaryData(context, aid, commands);
    }

    public static TaskResult<ChannelID> executeApduCommands(Context context, String transactionId, List<ApduCommand> commandList) {
        IAPDUService apduService = OmaApduManager.getInstance(context);
        synchronized (IAPDUService.SYNC_LOCK) {
            WhiteCardCommandSwitchUtils.switchCommand(context, transactionId, true);
            // A null channel lets the manager open its own; it is closed right after, so nothing
            // carries over between calls.
            TaskResult<ChannelID> taskResult = apduService.executeApduList(commandList, null);
            WhiteCardCommandSwitchUtils.switchCommand(context, transactionId, false);
            apduService.closeChannel(taskResult.getData());
            return taskResult;
        }
    }

    public static String readBinaryData(Context context, String aid, List<ApduCommand> commandList) {
        StringBuilder responseAllBuilder = new StringBuilder();
        if (executeApduCommands(context, aid, commandList).getResultCode() != 0) {
            return "";
        }
        for (ApduCommand command : commandList) {
            // Only READ BINARY responses are collected, so SELECT responses such as FCI never
            // enter the result.
            if (command.getApdu().startsWith("00B0")) {
                responseAllBuilder.append(command.getRapdu());
            }
        }
        String responseAll = responseAllBuilder.toString();
        if (TextUtils.isEmpty(responseAll)) {
            return "";
        }
        // strip trailing zero padding, keeping an even hex length
        responseAll = responseAll.replaceAll("(0)+$", "");
        // Example: "1000" strips to "1", which is odd, so one 0 is put back, giving "10"; an
        // all-zero response ends as "".
        return responseAll.length() % 2 == 0 ? responseAll : responseAll + "0";
    }

    public static List<ApduCommand> buildPersonalizeCommands(String cplc, String netId, AppletPersonalizeFields fields) {
        if (fields == null) {
            return Collections.emptyList();
        }
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        // Here the parameter named netId is selected as a path element before EF0E, and fields
        // supply the data. The starting task ids 2, 6 and 8 are fixed, not derived from how many
        // commands each earlier block produced.
        commands.addAll(buildSelectAndUpdateBinaryCommands(2, fields.getPreGroupCode(), 0, netId, "EF0E"));
        commands.addAll(buildSelectAndUpdateBinaryCommands(6, fields.getEf02Data(), 0, netId, "EF02"));
        commands.addAll(buildSelectAndUpdateBinaryCommands(8, fields.getEf03Data(), 0, netId, "EF03"));
        return commands;
    }

    public static boolean writeFileData(Context context, String cplc, String netId, int offset, String... path) {
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        // netId is the data written; path lists the files selected in order before writing at
        // offset.
        commands.addAll(buildSelectAndUpdateBinaryCommands(2, netId, offset, path));
        return executeApduCommands(context, cplc, commands).getResultCode() == 0;
    }

    public static List<ApduCommand> buildWriteA0F8Commands(String cplc, String path) {
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        commands.add(new ApduCommand(2, "00A4000002A0F8", SUCCESS_CODE));
        // The argument named path is the data written to file A0F8, in 255-byte updates from
        // offset 0.
        addUpdateBinaryCommands(path, commands, 3);
        return commands;
    }

    public static List<ApduCommand> buildCombinePersoCommands(String cplc, String keyHolderName, String cardFace) {
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        // The TLV length bytes are fixed: C3 claims 0x41 (65) bytes and C4 0x10 (16), so
        // keyHolderName must be 130 hex characters and cardFace 32. With those, data is 170
        // characters and Lc is 55.
        String data = "C341" + keyHolderName + "C410" + cardFace;
        commands.add(new ApduCommand(2, "804A0000" + String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(data.length() / 2)}) + data, SUCCESS_CODE));
        return commands;
    }

    /**
     * SELECT the household card applet, then hand it the ECDH parameters (tag C1) and the ECDH
     * certificate (tag C2), each as one TLV in the applet's personalization command, as
     * buildCombinePersoCommands sends its data. Empty when the aid or either value is missing.
     */
    public static List<ApduCommand> buildEcdhCommands(String aid, String ecdhParam, String ecdhCert) {
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(ecdhParam) || TextUtils.isEmpty(ecdhCert)) {
            return Collections.emptyList();
        }
        List<ApduCommand> commands = new ArrayList<>();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(aid), SUCCESS_CODE));
        int taskId = 2;
        // Each TLV goes in its own 804A command with its own Lc, at task ids 2 and 3. Example: a
        // 64-character ecdhParam gives "C120" plus the value, 34 bytes, so Lc 22.
        for (String data : new String[]{buildTlv("C1", ecdhParam), buildTlv("C2", ecdhCert)}) {
            commands.add(new ApduCommand(taskId++, "804A0000" + String.format(Locale.ENGLISH, "%02X", data.length() / 2) + data, SUCCESS_CODE));
        }
        return commands;
    }

    public static List<String> splitData(String netId) {
        List<String> packages = new ArrayList();
        int fullCalculationSize = netId.length();
        // Example: 1100 characters give two full 510-character chunks and a third of 80; 1020
        // gives exactly two, and an empty string gives none.
        int fullCalculationCount = fullCalculationSize / 510;
        int currentLoop = 0;
        while (currentLoop < fullCalculationCount) {
            packages.add(netId.substring(currentLoop * 510, (currentLoop * 510) + 510));
            currentLoop++;
        }
        if (fullCalculationSize % 510 != 0) {
            packages.add(netId.substring(currentLoop * 510));
        }
        return packages;
    }

    // processFlag 0 or 1 opens the channel, 0 or 3 releases it afterwards
    public static TaskResult<ChannelID> executeCmd(Context context, String transactionId, List<ApduCommand> commandList, int processFlag) {
        TaskResult<ChannelID> taskResult;
        IAPDUService apduService = OmaApduManager.getInstance(context);
        synchronized (IAPDUService.SYNC_LOCK) {
            // PROCESS_FLAG_MIDDLE (2) neither opens nor releases, so it runs on the channelId left
            // by an earlier FIRST call.
            if (processFlag == 1 || processFlag == 0) {
                channelId = WhiteCardCommandSwitchUtils.switchChannel(context, transactionId, false);
            }
            taskResult = apduService.executeApduList(commandList, channelId);
            if (processFlag == 3 || processFlag == 0) {
                channelId = WhiteCardCommandSwitchUtils.switchChannel(context, transactionId, true);
                // The channel closed is the one the task result reports, not the value just stored
                // in channelId.
                apduService.closeChannel(taskResult.getData());
            }
        }
        String str = TAG;
        StringBuilder append = new StringBuilder().append("excuteCmd , result is null:");
        boolean z = taskResult == null;
        LogC.info(str, append.append(z).toString());
        return taskResult;
    }

    public static List<ApduCommand> buildSelectAndReadBinaryCommands(int taskId, int offset, int sendSum, String... sendData) {
        List<ApduCommand> commands = new ArrayList();
        for (String sendStr : sendData) {
            commands.add(new ApduCommand(taskId, "00A40000" + String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(sendStr.length() / 2)}) + sendStr, SUCCESS_CODE));
            taskId++;
        }
        // Example: sendSum 600 gives (599 / 255) = 2, so three reads of FF, FF and 5A (600 % 255 =
        // 90) bytes at offsets 0000, 00FF and 01FE. An exact multiple such as 510 makes the last
        // read 255. sendSum 0 still yields one 255-byte read, since -1 / 255 truncates to 0.
        int fullCalculationCount = (sendSum - 1) / 255;
        int requestReadCount = fullCalculationCount + 1;
        int lastRequestReadNum = sendSum % 255;
        if (lastRequestReadNum == 0) {
            lastRequestReadNum = 255;
        }
        for (int currentLoop = 0; currentLoop < requestReadCount; currentLoop++) {
            int currentRequestReadNum = fullCalculationCount == currentLoop ? lastRequestReadNum : 255;
            String readNum = String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(currentRequestReadNum)});
            // Offset fills P1-P2 as four hex digits, so it must stay at or below 0xFFFF.
            String currentOffset = String.format(Locale.ENGLISH, "%04X", new Object[]{Integer.valueOf(offset)});
            int taskId2 = taskId + 1;
            commands.add(new ApduCommand(taskId, "00B0" + currentOffset + readNum, SUCCESS_CODE));
            offset += currentRequestReadNum;
            taskId = taskId2;
        }
        return commands;
    }

    public static void addUpdateBinaryCommands(String netId, List<ApduCommand> commandList, int taskId) {
        // Offsets always start at 0 and step by 255. Task ids continue from the given one, so
        // callers pass the id after their SELECTs.
        List<String> packages = splitData(netId);
        int lastFlag = 255;
        int i = 0;
        while (i < packages.size()) {
            if (i == packages.size() - 1) {
                // Only the last chunk gets its real byte length. Example: 1100 characters give
                // headers 00D60000FF, 00D600FFFF and 00D601FE28, 40 bytes in the last.
                lastFlag = packages.get(i).length() / 2;
            }
            int offset = i * 255;
            String apduHeader = "00D6" + String.format(Locale.ENGLISH, "%04X", new Object[]{Integer.valueOf(offset)}) + String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(lastFlag)});
            commandList.add(new ApduCommand(taskId, apduHeader + packages.get(i), SUCCESS_CODE));
            i++;
            taskId++;
        }
    }

    public static List<ApduCommand> buildSelectAndUpdateBinaryCommands(int taskId, String netId, int offset, String... path) {
        List<ApduCommand> apduCommandList = new ArrayList();
        // Lengths are counted in whole bytes, and the last slice ends at apduLen * 2, so a
        // trailing odd hex character is never sent.
        int apduLen = netId.length() / 2;
        for (String str : path) {
            apduCommandList.add(new ApduCommand(taskId, "00A40000" + String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(str.length() / 2)}) + str, SUCCESS_CODE));
            taskId++;
        }
        // Example: 600 hex characters are 300 bytes, giving one 255-byte update and a last one of
        // 45 (2D) bytes at offset+255. That matches the chunking in
        // buildSelectAndReadBinaryCommands.
        int lastUpdateBinaryNum = apduLen % 255;
        if (lastUpdateBinaryNum == 0) {
            lastUpdateBinaryNum = 255;
        }
        int fullCalculationCount = (apduLen - 1) / 255;
        int updateBinaryCount = fullCalculationCount + 1;
        int currentLoop = 0;
        while (currentLoop < updateBinaryCount) {
            int currentUpdateBinaryNum;
            String packageApduStr;
            if (fullCalculationCount == currentLoop) {
                currentUpdateBinaryNum = lastUpdateBinaryNum;
                packageApduStr = netId.substring(currentLoop * MAX_DATA_HEX_LENGTH, apduLen * 2);
            } else {
                currentUpdateBinaryNum = 255;
                packageApduStr = netId.substring(currentLoop * MAX_DATA_HEX_LENGTH, (currentLoop + 1) * MAX_DATA_HEX_LENGTH);
            }
            String sendNum = String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(currentUpdateBinaryNum)});
            String currentOffset = String.format(Locale.ENGLISH, "%04X", new Object[]{Integer.valueOf(offset)});
            int taskId2 = taskId + 1;
            apduCommandList.add(new ApduCommand(taskId, "00D6" + currentOffset + sendNum + packageApduStr, SUCCESS_CODE));
            offset += currentUpdateBinaryNum;
            currentLoop++;
            taskId = taskId2;
        }
        return apduCommandList;
    }

    public static List<ApduCommand> buildSignCommands(String cplc, String signData, String algorithm) {
        // The length check counts hex characters, but the body check below is tighter. The body
        // adds 12 characters of header around signData, so anything over 498 characters (249
        // bytes) is still rejected there.
        if (TextUtils.isEmpty(signData) || signData.length() > MAX_SIGN_DATA_LENGTH) {
            return Collections.emptyList();
        }
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        StringBuilder builder = new StringBuilder();
        String tlvTag = buildTlv("C1", signData);
        if (TextUtils.equals(algorithm, "SHA256withECDSA")) {
            // P2 is 89 for SHA256withECDSA and 82 for any other algorithm string, including null.
            builder.append("80484089");
        } else {
            builder.append("80484082");
        }
        // C2 02 A0F4 is a TLV naming A0F4, the same value buildGenerateKeyCommands passes under
        // tag C2.
        String body = "C202A0F4" + tlvTag;
        // Lc is a single byte, so the body may hold at most 255 bytes.
        if (body.length() > MAX_DATA_HEX_LENGTH) {
            return Collections.emptyList();
        }
        String apdu = builder.append(String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(body.length() / 2)})).append(body).toString();
        commands.add(new ApduCommand(2, apdu, SUCCESS_CODE));
        return commands;
    }

    public static List<ApduCommand> buildSelectAndReadCommands(int taskId, String... path) {
        List<ApduCommand> commands = new ArrayList();
        for (String apuDataStr : path) {
            int i = taskId + 1;
            commands.add(new ApduCommand(taskId, "00A40000" + String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(apuDataStr.length() / 2)}) + apuDataStr, SUCCESS_CODE));
            taskId = i;
        }
        // The read keeps task id 3 whatever the number of path elements. Le 00 asks for up to 256
        // bytes.
        commands.add(new ApduCommand(3, "00B0000000", SUCCESS_CODE));
        return commands;
    }

    public static String buildTlv(String tag, String value) {
        // The length is one byte computed from the hex length. Example: ("C1", "A1B2C3") gives
        // "C103A1B2C3". A value over 255 bytes gets three length digits.
        return tag + String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(value.length() / 2)}) + value;
    }

    public static List<ApduCommand> buildWriteEf01Commands(String cplc, String path, String data) {
        List commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(cplc), SUCCESS_CODE));
        // Lc is fixed at 02, so path must be a single two-byte file ID; EF01 is then selected
        // beneath it.
        commands.add(new ApduCommand(2, "00A4000002" + path, SUCCESS_CODE));
        commands.add(new ApduCommand(3, "00A4000002EF01", SUCCESS_CODE));
        addUpdateBinaryCommands(data, commands, 4);
        return commands;
    }

    public static List<ApduCommand> buildSelectCommands(String aid) {
        List<ApduCommand> commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(aid), SUCCESS_CODE));
        return commands;
    }

    /**
     * Runs the commands and returns the response data of the last one (for a lone SELECT, the
     * applet's FCI). "" when any command fails.
     */
    public static String readResponseData(Context context, String aid, List<ApduCommand> commandList) {
        if (commandList == null || commandList.isEmpty()
                || executeApduCommands(context, aid, commandList).getResultCode() != 0) {
            return "";
        }
        // The response comes from the command object the executor filled in, as in readBinaryData.
        String response = commandList.get(commandList.size() - 1).getRapdu();
        return response == null ? "" : response;
    }

    public static List<ApduCommand> buildReadEf02Commands(String aid) {
        List<ApduCommand> commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(aid), SUCCESS_CODE));
        commands.add(new ApduCommand(2, "00A4000002EF02", SUCCESS_CODE));
        // Le 00 reads from offset 0 up to the short-APDU maximum.
        commands.add(new ApduCommand(3, "00B0000000", SUCCESS_CODE));
        return commands;
    }

    public static List<ApduCommand> buildReadA0F8Commands(String aid) {
        List<ApduCommand> commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(aid), SUCCESS_CODE));
        commands.add(new ApduCommand(2, "00A4000002A0F8", SUCCESS_CODE));
        // Five 255-byte reads at offsets 0000, 00FF, 01FE, 02FD and 03FC cover 1275 bytes. These
        // are the same 255-byte steps buildWriteA0F8Commands writes with; readBinaryData joins the
        // five responses.
        commands.add(new ApduCommand(3, "00B00000FF", SUCCESS_CODE));
        commands.add(new ApduCommand(4, "00B000FFFF", SUCCESS_CODE));
        commands.add(new ApduCommand(5, "00B001FEFF", SUCCESS_CODE));
        commands.add(new ApduCommand(6, "00B002FDFF", SUCCESS_CODE));
        commands.add(new ApduCommand(7, "00B003FCFF", SUCCESS_CODE));
        return commands;
    }

    public static List<ApduCommand> buildGenerateKeyCommands(String aid, boolean readTwoParts, String algorithm) {
        List<ApduCommand> commands = new ArrayList();
        commands.add(new ApduCommand(1, OmaUtil.getSelectApduCmd(aid), SUCCESS_CODE));
        if (TextUtils.equals(algorithm, "SHA256withECDSA")) {
            // P1 is 09 for SHA256withECDSA and 02 otherwise. The 8-byte data is two TLVs, C0 02
            // A0F6 and C2 02 A0F4, and A0F6 is the file read back below.
            commands.add(new ApduCommand(2, "8042090008C002A0F6C202A0F4", SUCCESS_CODE));
        } else {
            commands.add(new ApduCommand(2, "8042020008C002A0F6C202A0F4", SUCCESS_CODE));
        }
        commands.add(new ApduCommand(3, "00A4000002A0F6", SUCCESS_CODE));
        commands.add(new ApduCommand(4, "0084000010", SUCCESS_CODE));
        if (readTwoParts) {
            // The two-part read fetches 0x85 (133) bytes at offset 0, then 133 more at offset
            // 0x85, with another 16-byte GET CHALLENGE between them.
            commands.add(new ApduCommand(5, "00B0000085", SUCCESS_CODE));
            commands.add(new ApduCommand(6, "0084000010", SUCCESS_CODE));
            commands.add(new ApduCommand(7, "00B0008585", SUCCESS_CODE));
        } else {
            commands.add(new ApduCommand(5, "00B0000000", SUCCESS_CODE));
        }
        return commands;
    }
}
