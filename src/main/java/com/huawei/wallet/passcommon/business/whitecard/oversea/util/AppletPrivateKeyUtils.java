/*
 * Signs data with the secure element applet and returns the signature Base64 encoded. The two
 * entry points turn their input into bytes, either UTF-8 text or decoded Base64. sendApduSign then
 * builds the sign APDUs from the hex form of those bytes and runs them over an OMA channel while
 * holding the shared APDU lock. The command switch for the applet is on while the list runs. An
 * empty string, never null, signals every failure.
 */
package com.huawei.wallet.passcommon.business.whitecard.oversea.util;

import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class AppletPrivateKeyUtils {
    public static final String TAG = "AppletPrivateKeyUtils";

    /**
     * str2 is taken as text and encoded to UTF-8 bytes. UTF-8 is a standard charset, so the catch
     * branch exists only because getBytes(String) declares the checked exception.
     */
    public static String signUtf8(Context context, String str, String str2, String str3) {
        try {
            return sendApduSign(context, str, str2.getBytes("utf-8"), str3);
        } catch (UnsupportedEncodingException e) {
            LogC.e(TAG, "decode to utf-8 failed");
            return "";
        }
    }

    /**
     * str2 must be Base64 without line wraps. The broad catch also wraps the sendApduSign call, so
     * a decode error or any runtime exception during the APDU exchange both end in "".
     */
    public static String signBase64(Context context, String str, String str2, String str3) {
        try {
            return sendApduSign(context, str, Base64.decode(str2, Base64.NO_WRAP), str3);
        } catch (Exception e) {
            LogC.e(TAG, "signBase64 decode error");
            return "";
        }
    }

    public static String sendApduSign(Context context, String str, byte[] bArr, String str2) {
        // The data bytes go to the command builder as a hex string, together with str and str2.
        // The same str also selects the command switch below.
        List<ApduCommand> commands = PassCardApduUtils.buildSignCommands(str, HexByteHelper.byteArrayToHex(bArr), str2);
        IAPDUService apduService = OmaApduManager.getInstance(context);
        // If no commands are built, the method returns before it takes the lock or opens a
        // channel. The service instance has already been fetched at this point.
        if (commands == null || commands.isEmpty()) {
            return "";
        }
        // APDU exchanges are serialized on the shared service lock
        synchronized (IAPDUService.SYNC_LOCK) {
            // The switch for str is turned on just before the APDU list runs and turned off right
            // after it. This happens inside the lock, so no other exchange holding the same lock
            // can see it on.
            WhiteCardCommandSwitchUtils.setCommandSwitch(context, str, true);
            TaskResult<ChannelID> result = apduService.executeApduList(commands, null);
            WhiteCardCommandSwitchUtils.setCommandSwitch(context, str, false);
            // The channel is closed whatever the result code is. The channel id comes from the
            // result's data.
            apduService.closeChannel(result.getData());
            // A result code of 0 means success. Only the last command's response is kept: its hex
            // text is turned into bytes and then Base64 encoded. For example, the response "0A0B"
            // becomes the bytes 0x0A 0x0B and then the Base64 "Cgs=".
            if (result.getResultCode() == 0) {
                return Base64Util.encode(HexByteHelper.hexToByteArray(result.getLastCommand().getResponseApdu()));
            }
            return "";
        }
    }
}
