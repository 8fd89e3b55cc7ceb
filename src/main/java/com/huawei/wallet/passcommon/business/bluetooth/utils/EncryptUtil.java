/*
 * Encrypts and decrypts hex-encoded data with AES-CBC, using per-id session keys kept in shared
 * preferences. saveSessionKey wraps a session key with a keystore AES-GCM alias derived from the
 * id and stores it under "passKey" plus the id; loadPassKey reverses this. The string encrypt and
 * decrypt methods load the key by id, convert their hex inputs to bytes and call the byte-array
 * methods. A key must first be saved under the same id before the string methods can use it.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.wallet.btsdk.utils.HEXUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    private static final String TAG = "EncryptUtil";

    private static final String ALIAS = "wallet_icce_aes_save";

    private static final String SP_NAME = "wallet_icce_sessionKey_store";

    private static final String PASS_KEY_PREFIX = "passKey";

    /**
     * 解密
     *
     * @param passKeyId passKeyId
     * @param iv        iv
     * @param ciphertext ciphertext
     * @return decrypt source data
     */
    public static String decrypt(String passKeyId, String iv, String ciphertext) {
        // An id with no stored key yields "" before any cipher work is done.
        String passKey = EncryptUtil.loadPassKey(passKeyId);
        if (TextUtils.isEmpty(passKey)) {
            LogC.e(EncryptUtil.TAG, "decrypt key is empty");
            return "";
        }

        byte[] decryptByte = EncryptUtil.decrypt(HexByteHelper.hexStringToByteArray(ciphertext),
                HexByteHelper.hexStringToByteArray(passKey), HEXUtils.hexStringToBytes(iv));
        return decryptByte == null ? null : HexByteHelper.byteArrayToHexString(decryptByte);
    }

    /**
     * 加密
     *
     * @param passKeyId passKeyId
     * @param iv        iv
     * @param data 原始数据
     * @return encrypt data
     */
    public static String encrypt(String passKeyId, String iv, String data) {
        String passKey = EncryptUtil.loadPassKey(passKeyId);
        if (TextUtils.isEmpty(passKey)) {
            LogC.e(EncryptUtil.TAG, "encrypt key is empty");
            return "";
        }

        byte[] encryptData = EncryptUtil.encrypt(HexByteHelper.hexStringToByteArray(data),
                HexByteHelper.hexStringToByteArray(passKey), HEXUtils.hexStringToBytes(iv));
        return HexByteHelper.byteArrayToHexString(encryptData);
    }

    /**
     * decrypt.
     *
     * @param data data
     * @param key key
     * @param iv iv
     * @return decrypt data
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        // NoPadding means the data length must be a multiple of 16 bytes, e.g. 32 hex characters
        // for one block. The key must be 16, 24 or 32 bytes and the IV 16 bytes. Any violation
        // raises a GeneralSecurityException, which is logged and turned into an empty array.
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogC.e(TAG, " cbc decrypt data error ");
            return new byte[0];
        }
    }

    /**
     * encrypt.
     *
     * @param data data
     * @param key key
     * @param iv iv
     * @return encrypt data
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        // Follows the same block, key and IV rules as decrypt; any failure gives an empty array.
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogC.e(TAG, " cbc encrypt data error ");
            return new byte[0];
        }
    }

    /**
     * loadPassKey.
     *
     * @param passKeyId passKeyId
     * @return String
     */
    public static String loadPassKey(String passKeyId) {
        // Stored values sit under "passKey" plus the id and are unwrapped with the alias ALIAS
        // plus the id, so the id must match the one passed to saveSessionKey.
        final BaseSharedPreferences sp = new BaseSharedPreferences(SP_NAME);
        String sessionKey = sp.getString(PASS_KEY_PREFIX + passKeyId, "");
        if (TextUtils.isEmpty(sessionKey)) {
            return "";
        }

        return AesGcmKS.decrypt(ALIAS + passKeyId, sessionKey);
    }

    /**
     * saveSessionKey.
     *
     * @param passKeyId passKeyId
     * @param sessionKey sessionKey
     */
    public static void saveSessionKey(String passKeyId, String sessionKey) {
        // Wraps the session key with this id's keystore alias before writing; any existing entry
        // for the same id is overwritten.
        String encrypt = AesGcmKS.encrypt(ALIAS + passKeyId, sessionKey);
        final BaseSharedPreferences sp = new BaseSharedPreferences(SP_NAME);
        sp.putString(PASS_KEY_PREFIX + passKeyId, encrypt);
    }
}
