/*
 * Links an applet on the secure element to a wallet-server signature over the applet's identity
 * public key. sign() drives the whole flow. It reads the public key from the applet by APDU, gets
 * a random challenge from the applet and has the applet sign that challenge through
 * AppletPrivateKeyUtils. It then sends key, card number, challenge and signature to the server and
 * writes the server's signature and returned public key back to the applet. Each helper signals
 * failure with an empty string or false, and sign() stops at the first failure.
 */
package com.huawei.wallet.base.whitecard.oversea.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.wallet.base.pass.server.request.SignFromWalletServerRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.SignFromWalletServerResponse;
import com.huawei.wallet.base.pass.server.task.SignFromWalletServerTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class AppletCertSigner {
    private static final String logTag = AppletCertSigner.class.getSimpleName();
    private String aid;
    private String appletId;
    private Context context;
    private String cardNumber;
    private IAPDUService apduService;

    /**
     * Argument order differs from field order: the first string is appletId, the second is the
     * applet AID used for every APDU exchange, and the third is the card number sent to the
     * server.
     */
    public AppletCertSigner(Context paramContext, String paramString1, String paramString2, String paramString3) {
        this.context = paramContext;
        this.aid = paramString2;
        this.cardNumber = paramString3;
        this.appletId = paramString1;
        this.apduService = OmaApduManager.getInstance(paramContext);
    }

    /**
     * Returns true only if every step succeeds, including the final write to the applet. A
     * non-zero server returnCode gives false without anything being written.
     */
    public boolean sign() {
        LogC.i(logTag, "[WhiteCard] sign Applet identity public key enter");
        String str1 = AddressNameMgr.getInstance().getAddress("get.applet.publickey.sign", "WalletPass", null, this.context);
        SignFromWalletServerTask localSignFromWalletServerTask = new SignFromWalletServerTask(this.context, str1);
        String str2 = readAppletPublicKey();
        if (TextUtils.isEmpty(str2)) {
            LogC.e(logTag, "[WhiteCard] read Applet identity public key failed");
            return false;
        }
        String str3 = getRandomNumber();
        if (TextUtils.isEmpty(str3)) {
            LogC.e(logTag, "[WhiteCard] get random number failed");
            return false;
        }
        // The challenge travels as Base64, and signBase64 decodes it back to the raw response
        // bytes before the applet signs them.
        String str4 = AppletPrivateKeyUtils.signBase64(this.context, this.aid, str3);
        if (TextUtils.isEmpty(str4)) {
            LogC.e(logTag, "[WhiteCard] sign for random failed");
            return false;
        }
        SignFromWalletServerRequest localSignFromWalletServerRequest = new SignFromWalletServerRequest(str2, this.cardNumber, str3, str4);
        SignFromWalletServerResponse localSignFromWalletServerResponse = localSignFromWalletServerTask.processTask(localSignFromWalletServerRequest);
        if (localSignFromWalletServerResponse.returnCode == 0) {
            LogC.i(logTag, "[WhiteCard] sign Applet identity public key from wallet Server success");
            return saveSignedPublicKey(localSignFromWalletServerResponse.getWalletServSign(), localSignFromWalletServerResponse.getAppletPubKey());
        }
        LogC.e(logTag, "[WhiteCard] sign Applet identity public key from wallet Server failed");
        return false;
    }

    /**
     * Takes the server signature first and the public key second; if either is empty it returns
     * false before any APDU is sent.
     */
    private boolean saveSignedPublicKey(String paramString1, String paramString2) {
        String str;
        if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2))) {
            LogC.e(logTag, "walletServSign is empty");
            return false;
        } else{
            LogC.i(logTag, "[WhiteCard] save wallet server signed publicKey enter");
            str = buildHexPayload(paramString1, paramString2);
            if (TextUtils.isEmpty(str)) {
                LogC.i(logTag, "[WhiteCard] save wallet server signed publicKey failed, param is empty");
                return false;
            }
            // The hex JSON payload is written through WhiteCardApduUtils with the fixed arguments
            // shown, and the result of that write is the result of the whole save.
            if (WhiteCardApduUtils.write(this.context, this.aid, str, 0, "A0F8")) {
                LogC.i(logTag, "[WhiteCard] save wallet server signed publicKey result success");
                return true;
            }
            LogC.i(logTag, "[WhiteCard] save wallet server signed publicKey failed");
            return false;
        }
    }

    /**
     * Wraps both values in a JSON object and hex-encodes its UTF-8 bytes. For signature "ab" and
     * key "cd" the JSON is {"signature":"ab","publicKey":"cd"}, whose hex starts with 7B22 for the
     * brace and quote. It returns an empty string only if UTF-8 is unsupported.
     */
    private String buildHexPayload(String paramString1, String paramString2) {
        JsonObject localJsonObject = new JsonObject();
        localJsonObject.addProperty("signature", paramString1);
        localJsonObject.addProperty("publicKey", paramString2);
        String str1 = localJsonObject.toString();
        try {
            byte[] bytes = str1.getBytes("utf-8");
            String str2 = HexByteHelper.byteArrayToHexString(bytes);
            LogC.d(logTag, "[WhiteCard] hexString:" + str2);
            return str2;
        } catch (UnsupportedEncodingException e) {
            LogC.i(logTag, "getBytes failed ");
            return "";
        }

    }

    /**
     * Runs the applet's random-number commands and converts the last response from hex to
     * unwrapped Base64, so a response of 0102 becomes AQI=. It returns an empty string when the
     * task reports a non-zero code.
     */
    private String getRandomNumber() {
        List<ApduCommand> commands = WhiteCardApduUtils.getRandomCmd(this.context, this.aid);
        TaskResult<ChannelID> taskResult = WhiteCardApduUtils.excuteCmd(this.context, this.aid, commands);
        if (taskResult.getResultCode() != 0) {
            LogC.e(logTag, "[WhiteCard] read Applet identity public key failed");
            return "";
        }
        LogC.i(logTag, "[WhiteCard] get random number success");
        ApduCommand localApduCommand = taskResult.getLastExcutedCommand();
        String rapdu = localApduCommand.getRapdu();
        byte[] rapduArray = HexByteHelper.hexStringToByteArray(rapdu);
        String randomNumberStr = Base64.encodeToString(rapduArray, Base64.NO_WRAP);

        LogC.d(logTag, "[WhiteCard] get random number hex:" + rapdu + ", base64Str:" + randomNumberStr);
        return randomNumberStr;
    }

    /**
     * The result is the second-to-last command's response, a colon, then the last executed
     * response, e.g. "AA:BB". The command list must hold at least two entries, and the earlier
     * response is taken from the list's own entry rather than from the task result.
     */
    private String readAppletPublicKey() {
        LogC.i(logTag, "[WhiteCard] read Applet identity public key enter");
        List<ApduCommand> commands = WhiteCardApduUtils.getReadAppletPublicKeyCmd(this.aid);
        TaskResult<ChannelID> taskResult = WhiteCardApduUtils.excuteCmd(this.context, this.aid, commands);
        if (taskResult.getResultCode() != 0) {
            LogC.e(logTag, "[WhiteCard] read Applet identity public key failed");
            return "";
        }
        LogC.i(logTag, "[WhiteCard] read Applet identity public key success");
        String reqResp = taskResult.getLastExcutedCommand().getRapdu();
        String reqResp2 = commands.get(commands.size() - 2).getRapdu();
        return new StringBuilder(reqResp2).append(":").append(reqResp).toString();
    }
}
