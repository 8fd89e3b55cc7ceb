/*
 * Builds ordered lists of ISO 7816 command APDUs for a secure-element applet and runs them over an
 * OMA channel. Most builders start with a SELECT of the applet AID, then SELECT each file id in
 * turn, then append READ BINARY (00B0) or UPDATE BINARY (00D6) commands split into chunks of at
 * most 255 bytes. write and read build such lists and hand them to excuteCmd, which runs them
 * under a shared lock. getReadApduResult then joins the read responses into one hex string.
 */
package com.huawei.wallet.base.whitecard.oversea.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class WhiteCardApduUtils
{
    private static final String TAG = WhiteCardApduUtils.class.getSimpleName();

    /**
     * Status word 9000 (normal completion), given to every command built here as its expected
     * response.
     */
    private static final String CMD_APDU_SUCCESS = "9000";


    /**
     * Selects the AID, then the files in fileIds order, then writes hexData starting at offset.
     * Returns true only when the executed list reports result code 0.
     */
    public static boolean write(Context context, String aid, String hexData, int offset, String... fileIds)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        cmds.addAll(getWriteCmd(2, hexData, offset, fileIds));
        TaskResult<ChannelID> taskResult = excuteCmd(context, aid, cmds);
        return taskResult.getResultCode() == 0;
    }


    /**
     * An offset of 0 with a len of 0 means the whole file is read with one READ BINARY of Le 00.
     * Any other pair reads len bytes from offset in 255-byte chunks. Returns the joined data, or
     * an empty string on failure.
     */
    public static String read(Context context, String aid, int offset, int len, String... fileIds)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        if (offset == 0 && len == 0)
        {
            cmds.addAll(getReadAllCmd(2, fileIds));
        }
        else
        {
            cmds.addAll(getReadCmd(2, offset, len, fileIds));
        }
        return getReadApduResult(context, aid, cmds);
    }


    /**
     * Returns an empty list when fields is null. cardPrivateKey is passed as the first file id, so
     * each write selects that file and then the named EF before its UPDATE BINARY commands.
     */
    public static List<ApduCommand> getWhitePersonalizeDataCmd(String aid, String cardPrivateKey, AppletPersonalizeFields fields)
    {
        if (fields == null)
        {
            return Collections.emptyList();
        }

        List<ApduCommand> cmds = new ArrayList<>();


        //select
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));


        // 写EF0E(tempIv)
        cmds.addAll(WhiteCardApduUtils.getWriteCmd(2, fields.getTempIv(), 0, cardPrivateKey, "EF0E"));

        // 写EF02(cardId)
        cmds.addAll(WhiteCardApduUtils.getWriteCmd(6, fields.getCardId(), 0, cardPrivateKey, "EF02"));

        // 写EF03(cardPrivateInfo)
        cmds.addAll(WhiteCardApduUtils.getWriteCmd(8, fields.getCardPrivateInfo(), 0, cardPrivateKey, "EF03"));

        return cmds;
    }


    public static String getReadApduResult(Context context, String aid, List<ApduCommand> cmds)
    {
        TaskResult<ChannelID> taskResult = excuteCmd(context, aid, cmds);
        // A non-zero result code gives an empty string, so callers cannot tell a failed exchange
        // from an empty file.
        if (taskResult.getResultCode() != 0)
        {
            return "";
        }
        StringBuilder resultData = new StringBuilder();
        for (ApduCommand command : cmds)
        {
            // Only READ BINARY responses are joined; SELECT responses are skipped.
            if (command.getApdu().startsWith("00B0"))
            {
                resultData.append(command.getRapdu());
            }
        }
        String resultStr = resultData.toString();
        if (TextUtils.isEmpty(resultStr))
        {
            return "";
        }
        // Trailing '0' characters are stripped, then one is added back if the length is odd, so
        // the result stays in whole bytes: AB1200 becomes AB12, and AB10 becomes AB1 and then
        // AB10. Zero bytes at the end of real data are dropped the same way.
        resultStr = resultStr.replaceAll("(0)+$", "");
        if (resultStr.length() % 2 != 0)
        {
            resultStr += "0";
        }
        return resultStr;
    }


    public static List<ApduCommand> getReadAllCmd(int seq, String... fileIds)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        for (String fileId : fileIds)
        {
            // Lc is the file id's hex length halved, so the two-byte id EF01 gives 00A4000002EF01.
            String lc = String.format(Locale.ENGLISH, "%02X", fileId.length() / 2);
            String cmd = "00A40000" + lc + fileId;
            cmds.add(new ApduCommand(seq, cmd, CMD_APDU_SUCCESS));
            seq++;
        }
        // Le 00 lets the card return up to 256 bytes in one response.
        cmds.add(new ApduCommand(3, "00B0000000", CMD_APDU_SUCCESS));
        return cmds;
    }


    public static List<ApduCommand> getReadCmd(int seq, int offset, int len, String... fileIds)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        for (String fileId : fileIds)
        {
            String lc = String.format(Locale.ENGLISH, "%02X", fileId.length() / 2);
            String cmd = "00A40000" + lc + fileId;
            cmds.add(new ApduCommand(seq, cmd, CMD_APDU_SUCCESS));
            seq++;
        }

        // For len 600: bagNum = 599 / 255 + 1 = 3, and lastLc = 600 % 255 = 90 (5A). The chunks
        // read FF, FF and 5A bytes at offsets 0000, 00FF and 01FE.
        int bagNum = (len - 1) / 255 + 1;
        String lastLc = String.format(Locale.ENGLISH, "%02X", len % 255 == 0 ? 255 : len % 255);
        for (int i = 0; i < bagNum; i++)
        {
            String lc;
            if (bagNum - 1 == i)
            {
                lc = lastLc;
            }
            else
            {
                lc = String.format(Locale.ENGLISH, "%02X", 255);
            }
            // P1P2 hold the running offset as four hex digits. The offset advances by each chunk's
            // Lc on the line below.
            String p1p2 = String.format(Locale.ENGLISH, "%04X", offset);
            String cmd = "00B0" + p1p2 + lc;
            cmds.add(new ApduCommand(seq, cmd, CMD_APDU_SUCCESS));
            offset = offset + Integer.parseInt(lc, 16);
            seq++;
        }
        return cmds;
    }


    public static List<ApduCommand> getWriteCmd(int seq, String hexData, int offset, String... fileIds)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        // fileSize counts bytes, at two hex characters per byte.
        int fileSize = hexData.length() / 2;
        for (String fileId : fileIds)
        {
            String fidLen = String.format(Locale.ENGLISH, "%02X", fileId.length() / 2);
            String selectCmd = "00A40000" + fidLen + fileId;
            cmds.add(new ApduCommand(seq, selectCmd, CMD_APDU_SUCCESS));
            seq++;
        }

        int lastSize = fileSize % 255 == 0 ? 255 : fileSize % 255;
        String packData;
        int packSize;
        // For 260 bytes (520 hex chars): packNum = 259 / 255 + 1 = 2, and lastSize = 5. Pack 0
        // takes characters 0 to 510 with Lc FF, and pack 1 takes characters 510 to 520 with Lc 05
        // at offset 00FF.
        for (int i = 0, packNum = (fileSize - 1) / 255 + 1; i < packNum; i++)
        {
            if (packNum - 1 == i)
            {
                packData = hexData.substring(i * 255 * 2, fileSize * 2);
                packSize = lastSize;
            }
            else
            {
                packData = hexData.substring(i * 255 * 2, (i + 1) * 255 * 2);
                packSize = 255;
            }
            String lc = String.format(Locale.ENGLISH, "%02X", packSize);
            String p1p2 = String.format(Locale.ENGLISH, "%04X", offset);
            String cmd = "00D6" + p1p2 + lc + packData;
            cmds.add(new ApduCommand(seq, cmd, CMD_APDU_SUCCESS));
            offset += packSize;
            seq++;
        }
        return cmds;
    }


    /**
     * Cuts hex data into 510-character (255-byte) pieces, plus any shorter remainder. For 1030
     * characters, that gives two full pieces and a 10-character third.
     */
    private static List<String> splitData(String inData)
    {
        List<String> splitData = new ArrayList<>();
        int len = inData.length();
        for (int i = 0, size = len / (255 * 2); i < size; i++)
        {
            splitData.add(inData.substring(i * 255 * 2, i * 255 * 2 + 255 * 2));
        }
        if (len % (255 * 2) != 0)
        {
            splitData.add(inData.substring(splitData.size() * 255 * 2));
        }
        return splitData;
    }


    public static TaskResult<ChannelID> excuteCmd(Context context, String aid, List<ApduCommand> apdus)
    {
        IAPDUService service = OmaApduManager.getInstance(context);
        // Holding the shared OMA lock keeps the switch-on, execution, switch-off and channel close
        // from interleaving with other code that synchronizes on the same lock.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK)
        {
            WhiteCardCommandSwitchUtils.requestCommandSwitch(context, aid, true);
            TaskResult<ChannelID> result = service.excuteApduList(apdus, null);
            WhiteCardCommandSwitchUtils.requestCommandSwitch(context, aid, false);

            // The channel reported in the result is closed before returning. getReadApduResult
            // later reads the responses back from the command objects.
            service.closeChannel(result.getData());
            return result;
        }
    }

    public static List<ApduCommand> getRandomCmd(Context context, String aid)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        // GET CHALLENGE with Le 10 asks for 16 random bytes.
        cmds.add(new ApduCommand(2, "0084000010", CMD_APDU_SUCCESS));
        return cmds;
    }

    public static List<ApduCommand> getAppletSignCmd(String aid, String inData)
    {
        // Accepts at most 512 hex characters (256 bytes), because buildTlv writes the length as a
        // single byte. Empty or longer input yields an empty list.
        if (TextUtils.isEmpty(inData) || inData.length() > 512)
        {
            return Collections.emptyList();
        }
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        String tdo = "C202A0F4" + buildTlv("C1", inData);
        // For 64 hex chars of inData: the TLV is C1 20 plus 32 bytes (34 bytes). With the 4-byte
        // C202A0F4 prefix, tdo is 38 bytes, so Lc is 26.
        String capdu = "80484082" + String.format(Locale.ENGLISH, "%02X", tdo.length() / 2) + tdo;
        cmds.add(new ApduCommand(2, capdu, CMD_APDU_SUCCESS));
        return cmds;
    }

    private static String buildTlv(String tag, String data)
    {
        // The length is a single byte, the data's hex length halved.
        int len = data.length() / 2;
        return tag + String.format(Locale.ENGLISH, "%02X", len) + data;
    }

    public static List<ApduCommand> getReadA0F8Cmd(String aid)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(2, "00A4000002A0F8", CMD_APDU_SUCCESS));
        // The five reads use Le FF at offsets 0000, 00FF, 01FE, 02FD and 03FC, covering 1275 bytes
        // in consecutive chunks.
        cmds.add(new ApduCommand(3, "00B00000FF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(4, "00B000FFFF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(5, "00B001FEFF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(6, "00B002FDFF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(7, "00B003FCFF", CMD_APDU_SUCCESS));
        return cmds;
    }

    public static List<ApduCommand> getReadEF01Cmd(String aid, String cardPrivateKeyFid)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        // Lc is fixed at 02, so cardPrivateKeyFid must be four hex characters.
        cmds.add(new ApduCommand(2, "00A4000002" + cardPrivateKeyFid, CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(3, "00A4000002EF01", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(4, "00B00000FF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(5, "00B000FFFF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(6, "00B001FEFF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(7, "00B002FDFF", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(8, "00B003FCFF", CMD_APDU_SUCCESS));
        return cmds;
    }

    public static List<ApduCommand> getReadAppletPublicKeyCmd(String aid)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(2, "8042020008C002A0F6C202A0F4", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(3, "00A4000002A0F6", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(4, "0084000010", CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(5, "00B0000000", CMD_APDU_SUCCESS));
        return cmds;
    }

    public static List<ApduCommand> getWriteEF01Cmd(String aid, String cardPrivateKeyFid, String data)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(2, "00A4000002" + cardPrivateKeyFid, CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(3, "00A4000002EF01", CMD_APDU_SUCCESS));
        appendUpdateBinaryCmds(data, cmds, 4);
        return cmds;
    }

    public static List<ApduCommand> getWriteA0F8Cmd(String aid, String data)
    {
        List<ApduCommand> cmds = new ArrayList<>();
        cmds.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), CMD_APDU_SUCCESS));
        cmds.add(new ApduCommand(2, "00A4000002A0F8", CMD_APDU_SUCCESS));
        appendUpdateBinaryCmds(data, cmds, 3);
        return cmds;
    }

    /**
     * Appends UPDATE BINARY commands numbered from seq. Piece i is written at offset i * 255 with
     * Lc FF, except the last piece, whose Lc is its own byte length. For 1030 characters, the
     * offsets are 0000, 00FF and 01FE, and the last Lc is 05.
     */
    private static void appendUpdateBinaryCmds(String data, List<ApduCommand> cmds, int seq)
    {
        List<String> splitData = splitData(data);
        for (int i = 0; i < splitData.size(); i++)
        {
            String lc;
            if (i == splitData.size() - 1)
            {
                lc = String.format(Locale.ENGLISH, "%02X", splitData.get(i).length() / 2);
            }
            else
            {
                lc = "FF";
            }
            String p1p2 = String.format(Locale.ENGLISH, "%04X", i * 255);
            String capdu = "00D6" + p1p2 + lc + splitData.get(i);
            cmds.add(new ApduCommand(seq, capdu, CMD_APDU_SUCCESS));
            seq++;
        }
    }

}
