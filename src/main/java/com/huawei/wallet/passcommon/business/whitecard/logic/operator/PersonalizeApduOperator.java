/*
 * Decrypts a server-supplied APDU list and runs APDU commands against the secure element through
 * OmaApduManager, keeping the open logical channel in the shared channelId field.
 * decryptApduListString unwraps an RSA-encrypted session blob into an AES key and IV, then passes
 * the Base64 ciphertext to AesCbc with them. executeApduList either reuses or drops the stored
 * channel, stores whatever channel the manager returns, and serialises the commands back to JSON.
 * closeChannel releases that same stored channel, so it belongs after the last execute call of a
 * session.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.utils.EncryptRsa;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人化涉及到的APDU操作
 */
public class PersonalizeApduOperator {
    public static final String LOG_TAG = "PersonalizeApduOperator";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile PersonalizeApduOperator instance;

    /**
     * Channel carried between executeApduList calls and closed by closeChannel; it starts as a
     * fresh ChannelID and is replaced by each non-null execute result.
     */
    public ChannelID channelId = new ChannelID();

    /**
     * 单例模式
     *
     * @return PersonalizeApduOperator
     */
    public static PersonalizeApduOperator getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (PersonalizeApduOperator.class) {
                if (null == instance) {
                    instance = new PersonalizeApduOperator();
                }
            }
        }
        return instance;
    }

    /**
     * closeChannel
     */
    public void closeChannel(Context context) {
        OmaApduManager omaApduManager = OmaApduManager.getInstance(context);
        // The field is not reset here, so it still holds the closed channel until the next execute
        // result replaces it.
        omaApduManager.closeChannel(channelId);
        LogC.debug(LOG_TAG, "getApduExecuteResult executeApduList closeChannel", false);
    }

    /**
     * decryptApduListString
     *
     * @param encryptSessionKey Base64
     * @param encryptAppletApduList result
     * @return decrypted result
     */
    public String decryptApduListString(String transId, String encryptSessionKey, String encryptAppletApduList) {
        // Each failure step in this method returns an empty string instead of throwing, so callers
        // must treat "" as failure.
        if (TextUtils.isEmpty(transId) || TextUtils.isEmpty(encryptSessionKey)
                || TextUtils.isEmpty(encryptAppletApduList)) {
            LogC.info(LOG_TAG, "decryptApduListString transId/encryptSessionKey/encryptAppletApduList is null", false);
            return "";
        }

        byte[] decodedBytes = Base64Util.decode(encryptSessionKey, Base64.NO_WRAP);
        if (decodedBytes == null) {
            LogC.warn(LOG_TAG, "decryptApduListString decodedBytes is null");
            return "";
        }

        // The session key is RSA-decrypted with the key named "TRANSPUBLICKEY"; a null result
        // means decryption failed and stops the method.
        byte[] decryptBytes = EncryptRsa.getInstance().decrypt(decodedBytes, "TRANSPUBLICKEY");
        if (decryptBytes == null) {
            LogC.warn(LOG_TAG, "decryptApduListString decryptBytes is null");
            return "";
        }

        String aesKeyIvHex = HexByteHelper.byteArrayToHex(decryptBytes);
        if (TextUtils.isEmpty(aesKeyIvHex)) {
            LogC.warn(LOG_TAG, "decryptApduListString aesKeyIvHex is null");
            return "";
        }

        // The bytes are round-tripped through hex and then read as UTF-8 text; the code expects
        // that text to be transId followed by the hex AES key and the hex IV.
        String aesKeyIv = new String(TlvUtil.hexStringToBytes(aesKeyIvHex), StandardCharsets.UTF_8);
        // Rejects blobs not bound to this transaction, because the decrypted text must begin with
        // transId.
        if (!aesKeyIv.startsWith(transId)) {
            LogC.warn(LOG_TAG, "decryptApduListString aesKeyIv is error");
            return "";
        }

        // After transId is removed, the rest is split at half its length into the hex key and the
        // hex IV. For example, 64 remaining characters give a 32-character key and a 32-character
        // IV, each 16 bytes. An odd length such as 65 gives a 32-character key and a 33-character
        // IV.
        String tempKey = aesKeyIv.replace(transId, "");
        int len = tempKey.length();
        String aesKey = tempKey.substring(0, (len / 2));
        String iv = tempKey.substring(len / 2, len);

        byte[] bytes = Base64Util.decode(encryptAppletApduList, Base64.NO_WRAP);
        if (bytes == null) {
            LogC.warn(LOG_TAG, "decryptApduListString bytes is null");
            return "";
        }

        // The ciphertext goes in as hex, while the key and IV are converted from hex to raw bytes;
        // the return value of this call is the method's result.
        return AesCbc.n(HexByteHelper.byteArrayToHex(bytes),
                TlvUtil.hexStringToBytes(aesKey), TlvUtil.hexStringToBytes(iv));
    }

    /**
     * 获取APDU指令执行结果
     *
     * @param context      context
     * @param apduCommands APDU指令
     * @return 执行结果
     */
    public String executeApduList(Context context, String prepareSE, List<ApduCommand> apduCommands) {
        LogC.info(LOG_TAG, "getApduExecuteResult begin", false);
        String resp;
        OmaApduManager omaApduManager = OmaApduManager.getInstance(context);
        // Holding IAPDUService.SYNC_LOCK serialises this with other APDU work and guards both the
        // read and the write of channelId.
        synchronized (IAPDUService.SYNC_LOCK) {
            // When prepareSE equals "1", a null channel is passed instead of the stored one;
            // otherwise the previously returned channel is reused.
            TaskResult<ChannelID> result = omaApduManager.executeApduList(apduCommands, "1".equals(prepareSE) ? null : channelId);
            if (result != null) {
                // Stores the channel the manager hands back for the next call and for
                // closeChannel; when result is null the old channel is kept.
                channelId = result.getData();
                resp = result.getResp();
                int resultCode = result.getResultCode();
                String msg = result.getMsg();
                ApduCommand lastExcutedCommand = result.getLastExecutedCommand();
                LogC.info(LOG_TAG, "getApduExecuteResult executeApduList resp:" + resp, false);
                LogC.info(LOG_TAG, "getApduExecuteResult executeApduList resultCode:" + resultCode, false);
                LogC.info(LOG_TAG, "getApduExecuteResult executeApduList msg:" + msg, false);
                LogC.debug(LOG_TAG, "getApduExecuteResult executeApduList lastExcutedCommand:" + lastExcutedCommand, false);
            }

            // The task's own response is only logged. The returned string is always this JSON
            // array, built from the command list after the execute call, with one object per
            // non-null command holding apdu, checker, index, rapdu, resp and sw.
            JSONArray jsonArray = new JSONArray();
            if (apduCommands != null && !apduCommands.isEmpty()) {
                for (ApduCommand item : apduCommands) {
                    if (item != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("apdu", item.getApdu());
                            jsonObject.put("checker", item.getChecker());
                            jsonObject.put("index", item.getIndex());
                            jsonObject.put("rapdu", item.getRapdu());
                            jsonObject.put("resp", item.getResp());
                            jsonObject.put("sw", item.getSw());
                        } catch (JSONException e) {
                            LogC.error(LOG_TAG, "getApduExecuteResult jsonObject JSONException", false);
                        }
                        jsonArray.put(jsonObject);
                    }
                }
            }
            // A null or empty command list yields "[]".
            resp = String.valueOf(jsonArray);
        }
        return resp;
    }

}
