package com.huawei.wallet.base.pass.backup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a white card applet's personal data for backup and writes it back on restore, over the
 * secure element channel. The data object is the applet info (tag BF50) that the applet answers
 * to GET DATA; restore puts it back with PUT DATA.
 */
public class WhiteCardBackupUtil {
    private static final String TAG = "WhiteCardBackupUtil";

    private static final String SW_OK = "9000";

    private static final String GET_DATA_BF50 = "80CABF5000";

    private static final String PUT_DATA_BF50 = "80DABF50";

    private WhiteCardBackupUtil() {
    }

    /**
     * Returns the applet's data in hex. When the applet refuses the read, its status word is
     * returned instead (for example "6D00" when it knows no such command); "" when the channel
     * fails or aid is empty.
     */
    public static String backupWhiteCard(Context context, String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogC.i(TAG, "backupWhiteCard aid is empty", false);
            return "";
        }
        List<ApduCommand> commands = new ArrayList<>();
        commands.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), SW_OK));
        commands.add(new ApduCommand(2, GET_DATA_BF50, SW_OK));
        ApduCommand last = execute(context, commands);
        if (last == null || last.getIndex() != 2 || TextUtils.isEmpty(last.getSw())) {
            LogC.i(TAG, "backupWhiteCard read fail", false);
            return "";
        }
        if (!SW_OK.equalsIgnoreCase(last.getSw())) {
            LogC.i(TAG, "backupWhiteCard sw=" + last.getSw(), false);
            return last.getSw();
        }
        return last.getRespData() == null ? "" : last.getRespData();
    }

    /**
     * Writes data (hex, as backupWhiteCard gave it) back to the applet aid. True when the applet
     * accepted it.
     */
    public static boolean restoreWhiteCard(Context context, String aid, String data) {
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(data) || data.length() % 2 != 0) {
            LogC.i(TAG, "restoreWhiteCard param invalid", false);
            return false;
        }
        int length = data.length() / 2;
        // Short form Lc up to 255 bytes, extended form ("00" and two bytes) above.
        String lc = length <= 0xFF ? String.format(Locale.ROOT, "%02X", length)
                : String.format(Locale.ROOT, "00%04X", length);
        List<ApduCommand> commands = new ArrayList<>();
        commands.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), SW_OK));
        commands.add(new ApduCommand(2, PUT_DATA_BF50 + lc + data, SW_OK));
        ApduCommand last = execute(context, commands);
        boolean result = last != null && last.getIndex() == 2 && SW_OK.equalsIgnoreCase(last.getSw());
        LogC.i(TAG, "restoreWhiteCard result=" + result, false);
        return result;
    }

    /** Runs the commands under the OMA lock and closes the channel; gives the last command run. */
    private static ApduCommand execute(Context context, List<ApduCommand> commands) {
        IAPDUService service = OmaApduManager.getInstance(context);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            TaskResult<ChannelID> result = service.excuteApduList(commands, new ChannelID());
            if (result.getData() != null) {
                service.closeChannel(result.getData());
            }
            if (result.getResultCode() != IAPDUService.RESULT_OK
                    && result.getResultCode() != IAPDUService.RESULT_STATUS_WORD_REFUSED) {
                LogC.i(TAG, "execute fail code=" + result.getResultCode(), false);
                return null;
            }
            return result.getLastExcutedCommand();
        }
    }
}
