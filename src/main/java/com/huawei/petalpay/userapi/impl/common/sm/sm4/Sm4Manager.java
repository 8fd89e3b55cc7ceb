/*
 * Static helpers that encrypt strings, byte arrays and input streams with SM4-GCM, and decrypt hex
 * cipher text, using the builder-based Sm4Cryptor. Each call builds a fresh cryptor from the key
 * string after passing it through HexUtil.c. No state is shared between calls, so the helpers can
 * be called in any order. Failures never reach the caller as exceptions. The string methods return
 * "" instead, and the stream method sends an (empty array, false) call to its listener.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.CipherException;
import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.Sm4Alg;
import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.Sm4Cryptor;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.util.HexUtil;

import java.io.InputStream;
import java.security.InvalidKeyException;

public class Sm4Manager {
    private static final String TAG = "Sm4Manager";

    /**
     * sdk sm4 加密，返回sdk加密hex字符串
     * @param sm4Key  sm4 key
     * @param content  待加密json数据
     * @return sdk sm4 加密，返回sdk加密hex字符串
     */
    public static String getSM4GCMContent(String sm4Key, String content) {
        String cipher;
        // Empty input returns "" before any cryptor is built. Callers therefore cannot tell
        // missing input from a failed encryption, because both give "".
        if (TextUtils.isEmpty(sm4Key)
                || TextUtils.isEmpty(content)) {
            return "";
        }
        Sm4Cryptor.Builder builder = new Sm4Cryptor.Builder();
        try {
            // Each step of the chain can throw. InvalidKeyException comes from the key and
            // CipherException from cipher work. Both are caught below and mapped to "".
            cipher = builder.withKey(HexUtil.c(sm4Key))
                    .withAlg(Sm4Alg.SM4_GCM)
                    .build()
                    .encrypt()
                    .from(content)
                    .toHex();
        } catch (InvalidKeyException e) {
            // Only a fixed message is logged, never the exception text, and the result falls back
            // to "".
            cipher = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is invalidKey", false);
        } catch (CipherException e) {
            cipher = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is cipher", false);
        }
        return cipher;
    }

    /**
     * sdk sm4 加密，返回sdk加密hex字符串
     * @param sm4Key sm4 key
     * @param contentByte 加密输入
     * @return sdk加密结果
     */
    public static String getSM4GCMContent(String sm4Key, byte[] contentByte) {
        String cipher;
        // Only the key is checked here. The byte array goes to from(byte[]) as it is.
        if (TextUtils.isEmpty(sm4Key)) {
            return "";
        }
        Sm4Cryptor.Builder builder = new Sm4Cryptor.Builder();
        try {
            cipher = builder.withKey(HexUtil.c(sm4Key))
                    .withAlg(Sm4Alg.SM4_GCM)
                    .build()
                    .encrypt()
                    .from(contentByte)
                    .toHex();
        } catch (InvalidKeyException e) {
            cipher = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is invalidKey", false);
        } catch (CipherException e) {
            cipher = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is cipher", false);
        }
        return cipher;
    }

    /**
     * The constructor is private because every member is static.
     */
    private Sm4Manager() {
    }

    /**
     * 解密返回明文
     * @param sm4Key key
     * @param hexMsg  需要解密材料
     * @return 返回明文
     */
    public static String getSM4DecryptGCM(String sm4Key, String hexMsg) {
        String decrypt;
        // An empty hex message or an empty key returns "" before any decryption is attempted.
        if (TextUtils.isEmpty(hexMsg)) {
            return "";
        }
        if (TextUtils.isEmpty(sm4Key)) {
            return "";
        }
        Sm4Cryptor.Builder builder = new Sm4Cryptor.Builder();
        try {
            // Unlike the encrypt helpers, this chain sets no algorithm on the builder. toRawString
            // hands back the decrypted bytes through the handler's RAW encoder.
            decrypt = builder.withKey(HexUtil.c(sm4Key))
                    .build()
                    .decrypt()
                    .fromHex(hexMsg)
                    .toRawString();
        } catch (CipherException e) {
            // A decode, key or cipher failure all give "", so an empty plaintext and a failure
            // look the same.
            decrypt = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is CipherException", false);
        } catch (InvalidKeyException e) {
            decrypt = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is InvalidKeyException", false);
        }
        return decrypt;
    }

    /**
     * sdk sm4 加密，返回sdk加密base64字符串
     *
     * @param contentByte contentByte
     * @param sm4Key      sm4Key
     * @return base64 cipher string
     */
    public static String getSM4GCMBase64Content(String sm4Key, byte[] contentByte) {
        String cipher;
        if (TextUtils.isEmpty(sm4Key)) {
            return "";
        }
        Sm4Cryptor.Builder builder = new Sm4Cryptor.Builder();
        try {
            // This is the same chain as the hex byte-array overload, except that the result is
            // encoded with toBase64.
            cipher = builder.withKey(HexUtil.c(sm4Key))
                    .withAlg(Sm4Alg.SM4_GCM)
                    .build()
                    .encrypt()
                    .from(contentByte)
                    .toBase64();
        } catch (InvalidKeyException e) {
            cipher = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is invalidKey", false);
        } catch (CipherException e) {
            cipher = "";
            LogPetalPay.error(TAG, "getSM4GCMSessionKey is cipher", false);
        }
        return cipher;
    }

    /**
     * 请求 sdk 加密输入流数据
     * @param sm4Key sm4 key
     * @param fileIs 文件流
     * @param listener 加密后回调
     */
    public static void getSM4GCMEnCryptBytes(String sm4Key, InputStream fileIs,
                                             Caller.Two<byte[], Boolean> listener) {
        // With no listener there is nowhere to report a result, so the method returns silently.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(sm4Key)) {
            // An empty key is reported as a single (empty array, false) call.
            listener.onCall(new byte[0], false);
            return;
        }
        Sm4Cryptor.Builder builder = new Sm4Cryptor.Builder();
        try {
            // doEncrypt delivers its output through the listener itself, so on success nothing
            // more is done here. The input stream is not closed by this method.
            builder.withKey(HexUtil.c(sm4Key))
                    .withAlg(Sm4Alg.SM4_GCM)
                    .build()
                    .doEncrypt(fileIs, listener);
        } catch (InvalidKeyException e) {
            LogPetalPay.error(TAG, "getSM4GCMEnCryptBytes is invalidKey", false);
            // On failure the listener receives (empty array, false). It may already have received
            // earlier chunks marked true.
            listener.onCall(new byte[0], false);
        } catch (CipherException e) {
            LogPetalPay.error(TAG, "getSM4GCMEnCryptBytes is CipherException", false);
            listener.onCall(new byte[0], false);
        }
    }

    /**
     * 返回随机16位string key
     * @return 16 string key
     */
    public static String getSM4GCMSessionKey() {
        // The session key comes from PetalPaySecureUtil.generateSecureRandomStr with a length
        // argument of 16.
        return PetalPaySecureUtil.generateSecureRandomStr(16);
    }
}
