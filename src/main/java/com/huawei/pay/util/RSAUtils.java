/*
 * Verifies detached signatures over UTF-8 text with a Base64 public key, in RSA, RSA-PSS and ECDSA
 * variants that share one shape. Each variant rejects empty input through isAnyEmpty, decodes the
 * X.509 key, feeds the content to a Signature, then verifies the Base64 signature bytes. doCheck
 * and verifySign only pick which verifier runs. A verifier returns false both for a non-matching
 * signature and for each exception it catches.
 */
package com.huawei.pay.util;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtils {
    public static final String SHA256_WITH_ECDSA = "SHA256withECDSA";

    public static final String SHA256_WITH_RSA = "SHA256WithRSA";

    /**
     * 类名称
     */
    public static final String logTag = RSAUtils.class.getSimpleName();

    public static final String SHA256_WITH_RSA_PSS = "SHA256WithRSA/PSS";

    /**
     * <p>
     * 功能描述:Rsa验签校验前的参数校验
     * </p>
     */
    public static boolean isAnyEmpty(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(content)) {
            LogC.info(logTag, "content is empty");
            return true;
        }

        if (TextUtils.isEmpty(sign)) {
            LogC.info(logTag, "Rsa:sign is null or empty.");
            return true;
        }

        if (TextUtils.isEmpty(publicKey)) {
            LogC.info(logTag, "Rsa:publicKey is null or empty.");
            return true;
        }

        return false;

    }

    /**
     * Checks sign over content with publicKey: RSA-PSS for the control pass types, else the plain
     * RSA check.
     */
    public static boolean doCheck(String content, String sign, String publicKey, boolean isControlPass) {
        return isControlPass ? verifyRsaPssSignature(content, sign, publicKey, false)
                : verifyRsaSignature(content, sign, publicKey, false);
    }

    /**
     * Checks sign over content with the named algorithm: ECDSA for SHA256_WITH_ECDSA, the plain
     * RSA check for any other value.
     */
    public static boolean verifySign(String content, String sign, String publicKey, String algorithm) {
        // The algorithm match is exact and case-sensitive, so "sha256withecdsa" or null falls
        // through to the RSA check.
        return SHA256_WITH_ECDSA.equals(algorithm) ? verifyEcdsaSignature(content, sign, publicKey)
                : verifyRsaSignature(content, sign, publicKey, false);
    }

    // 使用RSAPSS算法验签
    public static boolean verifyRsaPssSignature(String content, String sign, String publicKey, boolean isFormatted) {
        PublicKey key;
        if (isAnyEmpty(content, sign, publicKey)) {
            return false;
        }

        boolean transformResult;
        try {
            // The key string must be Base64 of an X.509 SubjectPublicKeyInfo encoding. Any other
            // encoding fails in generatePublic with InvalidKeySpecException, and the method
            // returns false.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // A malformed Base64 key makes decode throw IllegalArgumentException, which lands in
            // the last catch and yields false.
            byte[] encodedKey = Base64.decode(publicKey, Base64.NO_WRAP);

            // 获取公钥
            key = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            // 保存了签名将要使用的密钥和算法。
            Signature signature = Signature.getInstance(SHA256_WITH_RSA_PSS);
            signature.initVerify(key);
            // The verifier hashes exactly the UTF-8 bytes of content, so the signer must have
            // signed the same bytes, with no added or trimmed characters.
            signature.update(content.getBytes("utf-8"));
            // A false result here means the key and input were well-formed but the signature does
            // not match. It is returned the same way as the failures caught below.
            transformResult = signature.verify(Base64.decode(sign, Base64.NO_WRAP));

            return transformResult;
        } catch (NoSuchAlgorithmException e) {
            // Algorithm support comes from the installed security providers. If none offers the
            // PSS name, every call ends here and returns false.
            LogC.errorWithFlagRaw(logTag, "NoSuchAlgorithmException", false);
        } catch (InvalidKeySpecException e) {
            LogC.errorWithFlagRaw(logTag, "InvalidKeySpecException", false);
        } catch (InvalidKeyException e) {
            LogC.errorWithFlagRaw(logTag, "InvalidKeyException", false);
        } catch (SignatureException e) {
            LogC.errorWithFlagRaw(logTag, "SignatureException", false);
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(logTag, "UnsupportedEncodingException", false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(logTag, "IllegalArgumentException", false);
        }
        return false;
    }

    /**
     * Same inputs as verifyRsaPssSignature, but with the plain SHA256_WITH_RSA algorithm. Failures
     * are logged at info level rather than as errors.
     */
    public static boolean verifyRsaSignature(String content, String sign, String publicKey, boolean isFormatted) {

        if (isAnyEmpty(content, sign, publicKey)) {
            return false;
        }

        boolean transformResult;
        try {
            byte[] encodedKey = Base64.decode(publicKey, Base64.NO_WRAP);
            // Builds the key in one expression. An EC key or malformed key bytes fail here with
            // InvalidKeySpecException and the method returns false.
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));

            /**
             * 获取签名实例，初始化。调用update（）进行签名验证。
             */
            Signature signature = Signature.getInstance(SHA256_WITH_RSA);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            // 将Base64编码的字符串转换为byte数组后再进行验签
            transformResult = signature.verify(Base64.decode(sign, Base64.NO_WRAP));
            return transformResult;
        } catch (NoSuchAlgorithmException e) {
            LogC.info(logTag, "Rsa:NoSuchAlgorithmException");
        } catch (InvalidKeySpecException e) {
            LogC.info(logTag, "Rsa:InvalidKeySpecException");
        } catch (InvalidKeyException e) {
            LogC.info(logTag, "Rsa:InvalidKeyException");
        } catch (SignatureException e) {
            LogC.info(logTag, "Rsa:SignatureException");
        } catch (UnsupportedEncodingException e) {
            LogC.info(logTag, "Rsa:UnsupportedEncodingException");
        } catch (IllegalArgumentException e) {
            LogC.info(logTag, "Rsa:IllegalArgumentException");
        }
        return false;
    }

    /**
     * Follows the same steps as the RSA verifiers but with an EC key factory. The Base64 signature
     * must hold the DER-encoded ECDSA signature that the JCA SHA256withECDSA verifier expects, not
     * a raw r||s pair.
     */
    public static boolean verifyEcdsaSignature(String data, String signature, String publicKey) {
        PublicKey key;
        if (isAnyEmpty(data, signature, publicKey)) {
            return false;
        }

        boolean result;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            byte[] encodedKey = Base64.decode(publicKey, Base64.NO_WRAP);

            // 获取公钥
            key = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            // 保存了签名将要使用的密钥和算法。
            Signature sig = Signature.getInstance(SHA256_WITH_ECDSA);
            sig.initVerify(key);
            sig.update(data.getBytes("utf-8"));
            result = sig.verify(Base64.decode(signature, Base64.NO_WRAP));

            return result;
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlagRaw(logTag, "NoSuchAlgorithmException", false);
        } catch (InvalidKeySpecException e) {
            LogC.errorWithFlagRaw(logTag, "InvalidKeySpecException", false);
        } catch (InvalidKeyException e) {
            LogC.errorWithFlagRaw(logTag, "InvalidKeyException", false);
        } catch (SignatureException e) {
            LogC.errorWithFlagRaw(logTag, "SignatureException", false);
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(logTag, "UnsupportedEncodingException", false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(logTag, "IllegalArgumentException", false);
        }
        // Reached only after one of the caught exceptions, because a completed verify returns from
        // inside the try.
        return false;
    }
}
