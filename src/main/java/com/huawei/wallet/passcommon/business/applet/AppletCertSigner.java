/*
 * Gets a wallet-server signature over an applet's public keys and writes it into the applet's file
 * on the secure element. signAppletPublicKey drives the sequence. It reads the applet's public
 * keys and a random challenge through APDU commands, then signs the Base64 challenge with the
 * applet private key. It sends keys, issuer id, challenge and signature to the wallet server, and
 * on return code 0 stores the returned signature and public key. signType stays null unless
 * setSignType is called first, and it is passed to the key commands, the signing and the server
 * request.
 */
package com.huawei.wallet.passcommon.business.applet;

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
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.SignFromWalletServerRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.SignFromWalletServerResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.SignFromWalletServerTask;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 票证类卡片Applet证书签名类
 * 新增的小程序卡，需要从钱包服务器获取证书后，写入Applet安全域中
 *
 */

public class AppletCertSigner {
    public static final String TAG = "AppletCertSigner";

    public Context context;
    /**
     * Applet AID used for every APDU exchange, the private-key signing and the file write.
     */
    public String aid;
    public String signType;
    public String issuerId;
    public String cardId;

    public IAPDUService apduService;

    /**
     * 构造函数
     * @param context 上下文
     * @param managementId 卡片标识
     * @param aid 派发的小程序卡的aid
     * @param issuerId 该小程序卡的issuerId
     */
    public AppletCertSigner(Context context, String managementId, String aid, String issuerId) {
        this.context = context;
        this.aid = aid;
        this.issuerId = issuerId;
        this.cardId = managementId;
        this.apduService = OmaApduManager.getInstance(context);
    }

    /**
     * 设置票证类卡片的签名类型
     * @param signType 签名类型
     */
    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * 保存签名过的公钥到SE，签名信息的格式：HEX(签名和公钥组成的JSON)
     * @param walletServSign 钱包服务端落的签名
     * @param walletServPubKey 钱包服务端落的公钥
     * @return 是否保存成功
     */
    public final boolean saveSignedPublicKey(String walletServSign, String walletServPubKey) {
        // Both values must be non-empty; either one empty fails before anything is encoded or
        // written.
        if (TextUtils.isEmpty(walletServSign) || TextUtils.isEmpty(walletServPubKey)) {
            LogC.e(TAG, "walletServSign is empty");
            return false;
        }
        LogC.info(TAG, "[WhiteCard] save wallet server signed publicKey enter");

        String signedKey = encodeSignedKey(walletServSign, walletServPubKey);
        if (TextUtils.isEmpty(signedKey)) {
            LogC.info(TAG, "[WhiteCard] save wallet server signed publicKey failed, param is empty");
            return false;
        }

        // The hex string is written to file A0F8 of the applet starting at offset 0.
        boolean result = PassCardApduUtils.writeFileData(context, aid, signedKey, 0, "A0F8");
        if (result) {
            LogC.info(TAG, "[WhiteCard] save wallet server signed publicKey result success");
            return true;
        }
        LogC.info(TAG, "[WhiteCard] save wallet server signed publicKey failed");
        return false;
    }

    /**
     * 签名的公钥编码格式：
     * {
     * "signature":"签名"
     * "publicKey":"公钥"
     * }
     * @param signature 签名
     * @param pubKey 公钥
     * @return 编码过的数据
     */
    public final String encodeSignedKey(String signature, String pubKey) {
        // For signature s and key k the JSON is {"signature":"s","publicKey":"k"}: 33 UTF-8 bytes
        // that become a 66-character hex string. An encoding failure returns an empty string,
        // which the caller treats as failure.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("signature", signature);
        jsonObject.addProperty("publicKey", pubKey);
        String jsonStr = jsonObject.toString();
        byte[] paramBytes;

        try {
            paramBytes = jsonStr.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            LogC.info(TAG, "getBytes failed ");
            return "";
        }
        String hex = HexByteHelper.byteArrayToHex(paramBytes);
        return hex;
    }

    public final List<String> readAppletPublicKeys() {
        // Hisee devices get a command list with a read per key; on other devices one key is taken
        // from the last executed command.
        boolean isHisee = NfcUtil.isHiseeDevice();
        LogC.info(TAG, "[WhiteCard] read Applet identity public key enter, isHisee:" + isHisee);
        List<ApduCommand> apduCommands = PassCardApduUtils.buildGenerateKeyCommands(aid, isHisee, signType);
        TaskResult<ChannelID> apduRetSign = PassCardApduUtils.executeApduCommands(context, aid, apduCommands);

        List<String> pubKeyInfos = new ArrayList<>();
        // Any failed APDU returns an empty list, which signAppletPublicKey treats as failure.
        if (apduRetSign.getResultCode() != 0) {
            LogC.e(TAG, "[WhiteCard] read Applet identity public key failed");
            return pubKeyInfos;
        }

        LogC.info(TAG, "[WhiteCard] read Applet identity public key success");
        if (isHisee) {
            for (ApduCommand command : apduCommands) {
                String apdu = command.getApdu();
                // Only read-binary commands (prefix 00B0) carry key data; all other commands are
                // skipped.
                if (!apdu.startsWith("00B0")) {
                    // 只处理读取公钥的00B0指令
                    continue;
                }
                String pubKey = command.getRspApdu();
                // Each key is paired with the response of the list entry at position index minus
                // 2, and the pair is kept as "response:key".
                String sw = apduCommands.get(command.getIndex() - 2).getRspApdu();

                StringBuilder sb = new StringBuilder(sw);
                sb.append(":").append(pubKey);
                pubKeyInfos.add(sb.toString());
            }
        } else {
            // Only one entry is built here: the last executed command's response is the key, and
            // the response of the second-to-last command in the list is put in front of it in the
            // same "response:key" form.
            String pubKey = apduRetSign.getLastExecutedCommand().getRspApdu();
            String sw = apduCommands.get(apduCommands.size() - 2).getRspApdu();

            StringBuilder sb = new StringBuilder(sw);
            sb.append(":").append(pubKey);
            pubKeyInfos.add(sb.toString());
        }
        return pubKeyInfos;
    }

    public final String readRandomNumber() {
        List<ApduCommand> apduCommands = PassCardApduUtils.buildGetChallengeCommands(context, aid);
        TaskResult<ChannelID> taskResult = PassCardApduUtils.executeApduCommands(context, aid, apduCommands);
        // On failure an empty string is returned, which signAppletPublicKey checks before signing.
        if (taskResult.getResultCode() != 0) {
            LogC.e(TAG, "[WhiteCard] read Applet identity public key failed");
            return "";
        }

        LogC.info(TAG, "[WhiteCard] get random number success");
        // The last command's hex response is turned into bytes and Base64-encoded without line
        // breaks; for example, hex 0102 becomes AQI=.
        String rspData = taskResult.getLastExecutedCommand().getRspApdu();
        byte[] rspDataBytes = HexByteHelper.hexToByteArray(rspData);
        String randomNum = Base64.encodeToString(rspDataBytes, Base64.NO_WRAP);
        return randomNum;
    }

    /**
     * 把小程序卡的公钥和随机数签名，写入Applet安全域供后续服务使用
     */
    public boolean signAppletPublicKey() {
        LogC.info(TAG, "[WhiteCard] sign Applet identity public key enter");
        // Each step stops the sequence on failure and returns false, so nothing is written unless
        // keys, challenge, signature and server reply all succeed.
        List<String> pubKeyInfos = readAppletPublicKeys();
        if (pubKeyInfos.size() == 0) {
            LogC.e(TAG, "[WhiteCard] read Applet identity public key failed");
            return false;
        }

        String randomNum = readRandomNumber();
        if (TextUtils.isEmpty(randomNum)) {
            LogC.e(TAG, "[WhiteCard] get random number failed");
            return false;
        }

        // The Base64 challenge is signed as is and then sent together with its signature.
        String randomNumberSign = AppletPrivateKeyUtils.signBase64(context, aid, randomNum, signType);
        if (TextUtils.isEmpty(randomNumberSign)) {
            LogC.e(TAG, "[WhiteCard] sign for random failed");
            return false;
        }

        SignFromWalletServerRequest request = new SignFromWalletServerRequest(pubKeyInfos, issuerId, randomNum, randomNumberSign);
        request.setSignType(signType);
        AddressNameMgr addressNameMgr = AddressNameMgr.getInstance();
        String serverAlias = "get.applet.publickey.sign";
        // The server address is resolved by alias from the address manager for the WalletPass
        // service.
        String baseAddress = addressNameMgr.getAddress(serverAlias, "WalletPass", null, context);
        SignFromWalletServerTask task = new SignFromWalletServerTask(context, baseAddress);
        SignFromWalletServerResponse response = task.processTask(request);
        // Only return code 0 leads to the save; any other code returns false with nothing written.
        if (response.returnCode == 0) {
            LogC.info(TAG, "[WhiteCard] sign Applet identity public key from wallet Server success");
            return saveSignedPublicKey(response.getSignature(), response.getPublicKey());
        } else {
            LogC.e(TAG, "[WhiteCard] sign Applet identity public key from wallet Server failed");
        }
        return false;
    }

}
