/*
 * Wraps SM2 on the sm2p256v1 curve with BouncyCastle: encryption and decryption with hex keys go
 * through Sm2EngineLocal, and SM3withSM2 signing and verification go through the JCA "BC"
 * provider. A static initializer, run on first use of the class, builds the shared curve
 * parameters, the ECDomainParameters used for engine keys and the ECParameterSpec used for JCA key
 * objects, then registers the provider. Encryption takes a hex public key, normalizes it to a
 * 65-byte uncompressed point, encrypts UTF-8 text and returns hex; decryption reverses this with a
 * hex private scalar. Signatures are made and checked with the fixed DEFAULT_USER_ID. They are
 * emitted as Base64 DER, and verification accepts either DER or 64-byte raw r||s. Many failures
 * are logged and come back as null, false or an empty array instead of being thrown.
 */
package com.huawei.wallet.common.sm.sm2;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.wallet.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

public class Sm2Manager
{
    public static final String TAG = "Sm2Manager";

    /**
     * Shared sm2p256v1 curve parameters; their curve's decodePoint turns normalized public-key
     * bytes into points.
     */
    public static X9ECParameters curveParameters;

    /**
     * Curve, generator and order used to build the low-level key parameters in encryptWithEngine
     * and decryptWithEngine.
     */
    public static ECDomainParameters domainParameters;

    /**
     * The same curve, generator and order as a spec, used for the BCECPrivateKey and BCECPublicKey
     * objects handed to the JCA signer.
     */
    public static ECParameterSpec sm2Spec;

    /**
     * SM2 user ID that signToBase64 and verifyWithKey both pass to the signer; a signature
     * verifies only when signer and verifier use the same ID.
     */
    public static final String DEFAULT_USER_ID = "1234567812345678";
    
    /**
     * decryptWithMode and encryptWithMode match mode strings case-insensitively; any other string,
     * null included, selects C1C3C2.
     */
    public static final String MODE_C1C2C3 = "C1C2C3";

    public static final String MODE_C1C3C2 = "C1C3C2";
    
    public static final int HEX_DECIMAL_RATYPE32 = 32;

    static {
        // 使用org.bouncycastle.asn1.gm.GMNamedCurves来获取sm2p256v1国密算法的曲线
        curveParameters = GMNamedCurves.getByName("sm2p256v1");
        domainParameters = new ECDomainParameters(curveParameters.getCurve(), curveParameters.getG(), curveParameters.getN());
        sm2Spec = new ECParameterSpec(curveParameters.getCurve(), curveParameters.getG(), curveParameters.getN());
        // Removing any registered "BC" provider and then adding a new BouncyCastleProvider makes
        // the "BC" lookups in signRaw and verifyRaw resolve to this provider class.
        Security.removeProvider("BC");
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    //======================================加密解密=====================================
    /**
     * 采用默认模式，即C1C3C2的顺序，对数据进行解密.
     *
     * @param content 已加密数据
     * @param privateKeyBase64 私钥
     * @return 返回SM2解密的结果：字符串
     */
    public static String decrypt(String privateKeyBase64, String content) {
        return decryptWithEngine(privateKeyBase64, content, new Sm2EngineLocal(Sm2EngineLocal.AlgMode.C1C3C2));
    }

    /**
     * 利用算法进行解密数据
     *
     * @param content 已加密数据
     * @param privateKeyBase64 私钥
     * @param sm2Engine SM2Engine
     * @return 返回SM2解密的结果：字符串
     */
    public static String decryptWithEngine(String privateKeyBase64, String content, Sm2EngineLocal sm2Engine) {
        // Null or empty content or key returns null before any decoding. Only the engine's
        // InvalidCipherTextException becomes null; hex decoding errors are not caught and reach
        // the caller.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (TextUtils.isEmpty(privateKeyBase64)) {
            return null;
        }

        try {
            byte[] privateKey = Hex.decode(privateKeyBase64);
            byte[] decodeData = Hex.decode(content);
            //私钥参数
            BigInteger privateKeyBigInteger = toBigInteger(privateKey);
            ECPrivateKeyParameters priKey = new ECPrivateKeyParameters(privateKeyBigInteger, domainParameters);
            // init(false, ...) prepares decryption with the private key; the AlgMode the engine
            // was built with names the ciphertext component order it reads.
            sm2Engine.init(false, priKey);
            // 明文数据
            byte[] data = sm2Engine.processBlock(decodeData, 0, decodeData.length);
            // 返回数据
            return new String(data, StandardCharsets.UTF_8);
        } catch (InvalidCipherTextException e) {
            LogC.error(TAG, "InvalidCipherText", false);
            return null;
        }
    }

    /**
     * 指定数据类型，加密模式，对数据进行解密.
     *
     * @param content 已加密数据
     * @param privateKeyBase64 私钥
     * @param mode 模式：[C1C2C3] [C1C3C2]
     * @return 返回SM2解密的结果：字符串
     */
    public static String decryptWithMode(String privateKeyBase64, String content, String mode) {
        Sm2EngineLocal sm2Engine = null;
        // Choosing the engine here and delegating keeps all key parsing and error handling in
        // decryptWithEngine.
        if (MODE_C1C2C3.equalsIgnoreCase(mode)) {
            sm2Engine = new Sm2EngineLocal(Sm2EngineLocal.AlgMode.C1C2C3);
        } else {
            // 其他模式均按C1C3C2处理
            sm2Engine = new Sm2EngineLocal(Sm2EngineLocal.AlgMode.C1C3C2);
        }

        return decryptWithEngine(privateKeyBase64, content, sm2Engine);
    }

    /**
     * 采用默认模式，即C1C3C2的顺序，对数据进行加密.
     *
     * @param content 原始数据
     * @param publicKeyBase64 公钥
     * @return 返回SM2加密的结果：HEX
     */
    public static String encrypt(String publicKeyBase64, String content) {
        return encryptWithEngine(publicKeyBase64, content, new Sm2EngineLocal(Sm2EngineLocal.AlgMode.C1C3C2));
    }

    /**
     * 利用算法进行SM2的加密
     *
     * @param content    原始数据
     * @param publicKeyBase64    公钥
     * @param sm2Engine  Sm2Engine
     * @return 返回SM2加密的结果：HEX
     */
    public static String encryptWithEngine(String publicKeyBase64, String content, Sm2EngineLocal sm2Engine) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (TextUtils.isEmpty(publicKeyBase64)) {
            return null;
        }

        try {
            byte[] publicKeyBByteArray = Hex.decode(publicKeyBase64);
            // Normalizing first lets callers pass a 64-byte raw key, a 65-byte uncompressed point
            // or an X.509 SubjectPublicKeyInfo; all three reach decodePoint as 65 bytes.
            byte[] publicKey = Sm2Manager.normalizePublicKey(publicKeyBByteArray);

            //公钥点对象
            ECPoint p = curveParameters.getCurve().decodePoint(publicKey);
            ECPublicKeyParameters pubKey = new ECPublicKeyParameters(p, domainParameters);
            // SM2 encryption needs a random value for the point C1, so the public key is wrapped
            // together with a SecureRandom from newSecureRandom. Encrypting the same text twice
            // therefore gives different ciphertexts.
            sm2Engine.init(true, new ParametersWithRandom(pubKey, PetalPaySecureUtil.newSecureRandom()));
            // 原始数据
            byte[] sourceData = content.getBytes(StandardCharsets.UTF_8);
            // 密文数据
            byte[] data = sm2Engine.processBlock(sourceData, 0, sourceData.length);

            // 返回HEX格式
            return Hex.toHexString(data);
        } catch (InvalidCipherTextException e) {
            LogC.error(TAG, "InvalidCipherText", false);
            return null;
        }
    }

    /**
     * 指定数据类型，加密模式，对数据进行加密.
     *
     * @param content 原始数据
     * @param publicKeyBase64 公钥
     * @param mode 模式：[C1C2C3] [C1C3C2]
     * @return 返回SM2加密的结果：HEX
     */
    public static String encryptWithMode(String publicKeyBase64, String content, String mode) {
        Sm2EngineLocal sm2Engine = null;
        // As in decryptWithMode, only C1C2C3 selects that order, and everything else falls back to
        // C1C3C2.
        if (MODE_C1C2C3.equalsIgnoreCase(mode)) {
            sm2Engine = new Sm2EngineLocal(Sm2EngineLocal.AlgMode.C1C2C3);
        } else {
            sm2Engine = new Sm2EngineLocal(Sm2EngineLocal.AlgMode.C1C3C2);
        }

        return encryptWithEngine(publicKeyBase64, content, sm2Engine);
    }

    // 将64字节裸公钥、65字节未压缩公钥或X.509编码公钥统一为65字节未压缩格式
    public static byte[] normalizePublicKey(byte[] encoded)
    {
        // A 64-byte X||Y input gets 0x04 prepended, giving 65 bytes. A 65-byte input is returned
        // as a copy, and decodePoint later interprets its first byte.
        if (encoded.length == 64 || encoded.length == 65) {
            if (encoded.length == 64) {
                byte[] uncompressed = new byte[65];
                uncompressed[0] = 4;
                for(int index = 1; index < 65; ++index) {
                    uncompressed[index] = encoded[index - 1];
                }
                encoded = uncompressed;
            }
            return encoded.clone();
        }
        else
        {
            // Any other length is parsed as a SubjectPublicKeyInfo. Its algorithm must be
            // id_ecPublicKey with curve OID 1.2.156.10197.1.301 as the parameter, and its key bits
            // must be exactly 65 bytes; otherwise a SecurityException is thrown.
            AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, new ASN1ObjectIdentifier("1.2.156.10197.1.301"));
            SubjectPublicKeyInfo subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(encoded);
            if (!algorithmIdentifier.equals(subjectPublicKeyInfo.getAlgorithm()))
                throw new SecurityException("encoded not valid");
            byte[] bytePublicKey = subjectPublicKeyInfo.getPublicKeyData().getBytes();
            if (bytePublicKey.length != 65)
                throw new SecurityException("encoded not valid");
            return bytePublicKey;
        }
    }
    public static BigInteger toBigInteger(byte[] privateKey)
    {
        // Signum 1 reads the bytes as an unsigned big-endian magnitude; an empty array gives zero.
        return new BigInteger(1, privateKey);
    }

    public static BCECPrivateKey toPrivateKey(BigInteger privateKeyInt) {
        ECPrivateKeySpec ecPrivateKeySpec = new ECPrivateKeySpec(privateKeyInt, sm2Spec);
        // Keys are built directly as BouncyCastle "EC" objects on sm2Spec, so they can go to the
        // "BC" SM3withSM2 signer without a KeyFactory.
        return new BCECPrivateKey("EC", ecPrivateKeySpec, BouncyCastleProvider.CONFIGURATION);
    }

    public static BCECPrivateKey privateKeyFromHex(String hexString)
    {
        return toPrivateKey(toBigInteger(Hex.decode(hexString)));
    }

    public static BCECPublicKey publicKeyFromHex(String publicKeyHex)
    {
        // The hex is decoded and normalized to 65 bytes, then decodePoint on the sm2p256v1 curve
        // turns it into the public point.
        byte[] byteArray = Sm2Manager.normalizePublicKey(Hex.decode(publicKeyHex));
        ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(curveParameters.getCurve().decodePoint(byteArray), sm2Spec);
        return new BCECPublicKey("EC", ecPublicKeySpec, BouncyCastleProvider.CONFIGURATION);
    }
    //======================================加密解密 end=====================================

    //======================================签名验证=====================================

    /**
     * 根据原文和用户ID使用私钥签名，输出rs.
     *
     * @param userId 用户ID
     * @param srcData 原文数据
     * @param privateKey 私钥
     * @return 签名后的结果 rs字节
     * @throws IOException IO异常
     */
    public static byte[] signDer(byte[] srcData, byte[] userId, PrivateKey privateKey)
        throws IOException
    {
        // signRaw reports its failures as an empty array, which becomes an IOException here. A
        // non-empty result is parsed as a SEQUENCE and re-encoded by rebuildDerSequence.
        byte[] rs = signRaw(srcData, userId, privateKey);
        if (rs.length == 0) {
            throw new IOException("sm2 sign failed");
        }
        return rebuildDerSequence(rs);
    }

    /**
     * 根据原文和用户ID使用私钥签名，输出rs.
     *
     * @param userId 用户ID
     * @param srcData 原文数据
     * @param privateKey 私钥
     * @return 签名后的结果 rs字节
     */
    public static byte[] signRaw(byte[] srcData, byte[] userId, PrivateKey privateKey)
    {
        try {
            // The user ID travels in an SM2ParameterSpec set on the signature, so verifyRaw must
            // be given the same ID for the signature to check.
            SM2ParameterSpec sm2ParameterSpec = new SM2ParameterSpec(userId);
            Signature signature = Signature.getInstance("SM3withSM2", "BC");
            signature.setParameter(sm2ParameterSpec);
            signature.initSign(privateKey, PetalPaySecureUtil.newSecureRandom());
            signature.update(srcData, 0, srcData.length);
            byte[] signed = signature.sign();
            return signed;
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            LogC.error(TAG, "no such algorithm exception ",false);
        }
        catch (InvalidAlgorithmParameterException e) {
            LogC.error(TAG, "invalidalgorithmparamterexception ",false);
        }
        catch (InvalidKeyException e) {
            LogC.error(TAG, "invalidkeyexception",false);
        }
        catch (SignatureException e) {
            LogC.error(TAG, "signatureexception",false);
        }

        // Each caught failure is logged and falls through to this empty array, never to null.
        return new byte[0];
    }

    /**
     * 生成DER序列.
     *
     * @param rs 签名字节
     * @return 签名结果
     * @throws IOException IO异常
     */
    public static byte[] rebuildDerSequence(byte[] rs)
        throws IOException
    {
        // Only the first two elements of the parsed sequence, r and s, are copied into a new
        // DERSequence, so the output is a two-element DER encoding.
        ASN1Sequence asn1Sequence = ASN1Sequence.getInstance(rs);
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(asn1Sequence.getObjectAt(0));
        vector.add(asn1Sequence.getObjectAt(1));
        return new DERSequence(vector).getEncoded();
    }

    // 将64字节的r||s签名或DER签名统一编码为DER序列
    public static byte[] encodeSignatureToDer(byte[] signature) throws IOException
    {
        BigInteger r, s;
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Exactly 64 bytes is read as raw r||s, 32 bytes each, as unsigned values. ASN1Integer
        // then adds a 0x00 sign byte wherever an integer's top bit is set.
        if (signature.length == 64) {
            byte[] r1 = Arrays.copyOfRange(signature, 0, 32);
            r = new BigInteger(1, r1);
            byte[] s1 = Arrays.copyOfRange(signature, 32, 64);
            s = new BigInteger(1, s1);
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
        } else {
            // Any other length must be an ASN.1 SEQUENCE that starts with two INTEGERs.
            // IOExceptions from readObject propagate to the caller, while a failure in the DER
            // encoding below is logged and returns an empty array.
            ASN1Sequence sequence;
            try (ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(signature))) {
                sequence = (ASN1Sequence) aIn.readObject();
            }
            Enumeration<?> e = sequence.getObjects();
            r = ((ASN1Integer) e.nextElement()).getValue();
            s = ((ASN1Integer) e.nextElement()).getValue();
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
        }
        byte[] result;
        try {
            result = new DERSequence(v).getEncoded("DER");
        } catch (IOException e) {
            LogC.error(TAG, "DERSEQUENCE ERROR", false);
            return new byte[0];
        }
        return result;
    }

    /**
     * 字符转 签名，返回 BASE64 字符串.
     *
     * @param privateKeyHex 私钥
     * @param source 原始字符串
     * @return 签名
     */
    public static String sign(String privateKeyHex, String source) {
        // The key is built by privateKeyFromHex before signToBase64 runs, so malformed hex throws
        // here instead of returning null.
        if (TextUtils.isEmpty(privateKeyHex)) {
            LogC.error(TAG, "Private key is empty, default return null.", false);
            return null;
        }

        return signToBase64(privateKeyFromHex(privateKeyHex), source);
    }

    /**
     * 字符串转签名，返回BASE64字符串.
     *
     * @param bcecPrivateKey 私钥
     * @param sourceData 原始字符串
     * @return 签名
     */
    public static String signToBase64(BCECPrivateKey bcecPrivateKey, String sourceData) {
        if (TextUtils.isEmpty(sourceData)) {
            LogC.error(TAG, "Source data is empty, default return null.",false);
            return null;
        }
        if (bcecPrivateKey == null) {
            LogC.error(TAG, "bcecPrivateKey is null, default return null.",false);
            return null;
        }
        try {
            final byte[] srcData = sourceData.getBytes(StandardCharsets.UTF_8);
            // Signing always uses DEFAULT_USER_ID, the same constant verifyWithKey passes when
            // checking.
            final byte[] userid = DEFAULT_USER_ID.getBytes(StandardCharsets.UTF_8);
            byte[] signature = signDer(srcData, userid, bcecPrivateKey);
            // NO_WRAP keeps line breaks out of the Base64, matching the NO_WRAP decode in
            // verifyWithKey.
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (IOException e) {
            LogC.error(TAG, "sign sm3 error", false);
            return null;
        }
    }

    /**
     * 字符转验签.
     *
     * @param publicKeyHex 公钥HEX格式
     * @param msg 原始字符串
     * @param sign 签名字符串
     * @return 验证结果
     */
    public static boolean verify(String publicKeyHex, String msg, String sign) {
        if (TextUtils.isEmpty(publicKeyHex)) {
            LogC.error(TAG, "PublicKey is empty, return default false.", false);
            return false;
        }
        if (TextUtils.isEmpty(msg)) {
            LogC.error(TAG, "Source data is empty, return default false. ", false);
            return false;
        }
        if (TextUtils.isEmpty(sign)) {
            LogC.error(TAG, "sign data is empty, return default false. ", false);
            return false;
        }

        // The message is encoded as UTF-8, as in signToBase64, so the signed and verified bytes
        // agree for the same string.
        byte[] data = msg.getBytes(StandardCharsets.UTF_8);
        return verifyWithPublicKeyHex(publicKeyHex, data, sign);
    }

    /**
     * 字节转验签
     *
     * @param publicKeyHex 公钥 HEX 格式字符串
     * @param data 原始字节
     * @param sign 签名BASE64字符串
     * @return 验证结果
     */
    public static boolean verifyWithPublicKeyHex(String publicKeyHex, byte[] data, String sign) {
        if (TextUtils.isEmpty(publicKeyHex)) {
            LogC.error(TAG, "PublicKey is empty, return default false.", false);
            return false;
        }
        // publicKeyFromHex runs outside any try, so malformed hex or a rejected key encoding
        // throws from here instead of returning false.
        PublicKey publicKey = publicKeyFromHex(publicKeyHex);
        return verifyWithKey(publicKey, data, sign);
    }

    /**
     * 字节转验签.
     *
     * @param publicKey 公钥
     * @param data 原始字节
     * @param sign 签名BASE64字符串
     * @return 验证结果
     */
    public static boolean verifyWithKey(PublicKey publicKey, byte[] data, String sign) {
        if (data == null) {
            LogC.error(TAG, "Source data is empty, return default false. ", false);
            return false;
        }
        if (TextUtils.isEmpty(sign)) {
            LogC.error(TAG, "sign data is empty, return default false. ", false);
            return false;
        }

        if (publicKey == null) {
            LogC.error(TAG, "publicKey is null, return default false. ", false);
            return false;
        }

        try {
            // The broad catch below turns any Base64, ASN.1 or cast failure while decoding the
            // signature into false.
            byte[] signature = Base64.decode(sign, Base64.NO_WRAP);
            byte[] srcData = data;
            final byte[] userid = DEFAULT_USER_ID.getBytes(StandardCharsets.UTF_8);
            return verifyDer(srcData, userid, signature, publicKey);
        } catch (Exception e) {
            LogC.error(TAG, "Sm2 verify sign failed. ", false);
            return false;
        }
    }

    /**
     * 将签名编码为asn1(r,s)序列的DER格式后进行验签
     *
     * @param srcData 原文数据
     * @return 验证结果
     * @throws IOException IO异常
     */
    public static boolean verifyDer(byte[] srcData, byte[] userid, byte[] rs, PublicKey publicKey) throws IOException
    {
        // encodeSignatureToDer accepts either 64-byte raw r||s or DER, so signatures in both forms
        // reach verifyRaw as DER.
        byte[] derRs = encodeSignatureToDer(rs);
        return verifyRaw(srcData, userid, derRs, publicKey);
    }

    public static boolean verifyRaw(byte[] srcData, byte[] userid, byte[] rs, PublicKey publicKey)
    {
        try {
            SM2ParameterSpec sm2ParameterSpec = new SM2ParameterSpec(userid);
            Signature signature = Signature.getInstance("SM3withSM2", "BC");
            signature.setParameter(sm2ParameterSpec);
            signature.initVerify(publicKey);
            signature.update(srcData, 0, srcData.length);
            // False comes back for a signature that does not match. After logging, it also comes
            // back for provider, parameter or key errors, so callers cannot tell the two apart.
            return signature.verify(rs);
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            LogC.error(TAG, "no such algorithm exception and no such provider", false);
        }
        catch (InvalidAlgorithmParameterException e) {
            LogC.error(TAG, "InvalidAlgorithmParameterException error", false);
        }
        catch (InvalidKeyException e) {
            LogC.error(TAG, "InvalidKeyException error", false);
        }
        catch (SignatureException e) {
            LogC.error(TAG, "SignatureException error", false);
        }

        return false;
    }
}
