/*
 * Has the applet behind a given AID sign content and returns the signature as Base64, or an empty
 * string on any failure. Both public entry points turn their input into bytes, either as UTF-8
 * text or by Base64 decoding. They then pass the bytes to one routine that hex-encodes them,
 * builds the sign commands and runs them on the secure element. The class is abstract with only
 * static members, so it is used without instances.
 */
package com.huawei.wallet.base.whitecard.oversea.util;

import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class AppletPrivateKeyUtils {

    private static final String logTag = AppletPrivateKeyUtils.class.getSimpleName();

    public static String sign(Context context, String aid, String content) {
        byte[] contentBytes = null;
        try {
            contentBytes = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            LogC.e(logTag, "decode to utf-8 failed");
            return "";
        }
        return signApduBytes(context, aid, contentBytes);
    }

    /**
     * Any exception is logged and gives an empty string, whether Base64.decode rejects malformed
     * input or the error is raised while the APDUs run.
     */
    public static String signBase64(Context context, String aid, String base64Content) {
        byte[] bytes;
        try {
            bytes = Base64.decode(base64Content, Base64.NO_WRAP);
            return signApduBytes(context, aid, bytes);
        } catch (Exception e) {
            LogC.e(logTag, "signBase64 decode error");
            return "";
        }
    }

    private static String signApduBytes(Context context, String aid, byte[] contentBytes) {
        String contentHex = HexByteHelper.byteArrayToHexString(contentBytes);
        List<ApduCommand> apduCommands = WhiteCardApduUtils.getAppletSignCmd(aid, contentHex);
        IAPDUService apduService = OmaApduManager.getInstance(context);
        // A null or empty command list gives an empty string without touching the channel or the
        // command switch.
        if (apduCommands != null && !apduCommands.isEmpty()) {
            // The shared OMA lock keeps other code that uses the same lock from interleaving APDUs
            // with this sequence. The switch is turned off and the channel closed before the
            // result code is checked, so both happen even when the task fails.
            synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
                WhiteCardCommandSwitchUtils.requestCommandSwitch(context, aid, true);
                TaskResult<ChannelID> taskResult = apduService.excuteApduList(apduCommands, null);
                WhiteCardCommandSwitchUtils.requestCommandSwitch(context, aid, false);
                apduService.closeChannel(taskResult.getData());
                if (taskResult.getResultCode() == 0) {
                    ApduCommand apduCommand = taskResult.getLastExcutedCommand();
                    byte[] signedContentBytes = HexByteHelper.hexStringToByteArray(apduCommand.getRapdu());
                    return Base64Util.encode(signedContentBytes);
                }
            }
        }
        return "";
    }
}
