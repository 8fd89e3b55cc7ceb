/*
 * Encryption helpers for railway card data, built on AES-GCM and RSA. encryptDataByAesGcm and
 * encryptWithRsaPublicKey together form the hybrid scheme RealNameConfirmRunnable sends: data
 * under a random AES key, and that key under the server's RSA key. encryptFaceInfo and
 * decryptFaceInfo are a matched pair that wrap a random AES-256 data key under a caller-supplied
 * key and join the parts into one colon-separated string. getRootKeyProperty reads values from a
 * bundled asset.
 */
package com.huawei.wallet.transportationcard.function.gtrain.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.AesUtils;
import com.huawei.wallet.transportationcard.function.gtrain.RailwayConstant;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.RSAUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class RailwayEncryptUtil {
    public static final int AES_256_KEY_LENGTH = 32;

    public static final int AES_KEY_LENGTH = 16;

    public static final String ASSET_FILE_NAME = "railway_card";

    public static final String ROOT_KEY_IV_PROPERTY = "taRootKeyIv";

    public static final String ROOT_KEY_PART3_PROPERTY = "taRootKeyPart3";

    public static final String TAG = "RailwayEncryptUtil";

    /**
     * Expects the four fields encryptFaceInfo writes, in the order data IV, key IV, wrapped key,
     * ciphertext. It unwraps the data key with the given key and then decrypts the data. Invalid
     * input or fewer than four fields gives an empty array, and fields past the fourth are
     * ignored.
     */
    public static byte[] decryptFaceInfo(byte[] publicKey, byte[] srcData) {
        if (publicKey == null || publicKey.length == 0 || srcData == null || srcData.length == 0) {
            LogC.e(TAG, "decryptFaceInfo, param is invalid");
            return new byte[0];
        }
        String[] param = new String(srcData, StandardCharsets.UTF_8).split(":");
        if (param.length < 4) {
            return new byte[0];
        }
        byte[] encodeDataIv = HexUtil.c(param[0]);
        byte[] encodeAesIv = HexUtil.c(param[1]);
        byte[] encodeAes = HexUtil.c(param[2]);
        byte[] encodeData = HexUtil.c(param[3]);
        byte[] aes = AesGcm.decrypt(encodeAes, publicKey, encodeAesIv);
        return AesGcm.decrypt(encodeData, aes, encodeDataIv);
    }

    /**
     * The output is the 16-byte IV followed by the bytes HexUtil.c gives for the GCM result,
     * Base64-encoded without line breaks. For 20 result bytes the decoded blob is 36 bytes, and
     * the first 16 are always the IV. A null key or empty data gives an empty string.
     */
    public static String encryptDataByAesGcm(String data, byte[] aesKey) {
        byte[] iv = AesUtils.generateSecureRandom(16);
        if (aesKey == null || TextUtils.isEmpty(data)) {
            LogC.e(TAG, "encryptDataByAesGcm, aesKey is invalid");
            return "";
        }
        String encrypt = AesGcm.encrypt(data, aesKey, iv);
        byte[] decodeEncrypt = HexUtil.c(encrypt);
        byte[] resBytes = new byte[(iv.length + decodeEncrypt.length)];
        System.arraycopy(iv, 0, resBytes, 0, iv.length);
        System.arraycopy(decodeEncrypt, 0, resBytes, iv.length, decodeEncrypt.length);
        return Base64.encodeToString(resBytes, Base64.NO_WRAP);
    }

    /**
     * RSA-OAEP encrypts the UTF-8 bytes of contentKey; an empty key or an empty result becomes the
     * empty string.
     */
    public static String encryptWithRsaPublicKey(String publicKey, String contentKey) {
        if (TextUtils.isEmpty(publicKey)) {
            return "";
        }
        String encryptStr = RSAUtil.encryptToBase64ByPublicKey(contentKey.getBytes(StandardCharsets.UTF_8),
            RSAUtil.parsePublicKey(publicKey, 2), 2, RailwayConstant.RSA_TRANSFORMATION);
        if (TextUtils.isEmpty(encryptStr)) {
            return "";
        }
        return encryptStr;
    }

    public static byte[] encryptFaceInfo(byte[] publicKey, byte[] srcData) {
        if (publicKey == null || publicKey.length == 0 || srcData == null || srcData.length == 0) {
            LogC.e(TAG, "encryptFaceInfo, param is invalid");
            return new byte[0];
        }
        // The data key is 32 bytes and fresh on each call, with separate random IVs for the data
        // and for the key wrap.
        byte[] aesKey = AesUtils.generateSecureRandom(32);
        byte[] dataIv = AesUtils.generateSecureRandom(16);
        byte[] encAesData = AesGcm.encrypt(srcData, aesKey, dataIv);
        byte[] keyIv = AesUtils.generateSecureRandom(16);
        byte[] encAesKey = AesGcm.encrypt(aesKey, publicKey, keyIv);
        String result = HexUtil.b(dataIv) + ":" + HexUtil.b(keyIv) + ":" + HexUtil.b(encAesKey) + ":" + HexUtil.b(
            encAesData); return result.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reopens and parses the asset on every call. If reading fails the properties stay empty, so
     * the result is null, just as for a missing property.
     */
    public static String getRootKeyProperty(String property) {
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = BaseCommonContext.getContext().getAssets().open(ASSET_FILE_NAME);
            properties.load(inputStream);
        } catch (IOException e) {
            LogC.e(TAG, "get TA root key property failed.");
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return properties.getProperty(property);
    }

}
