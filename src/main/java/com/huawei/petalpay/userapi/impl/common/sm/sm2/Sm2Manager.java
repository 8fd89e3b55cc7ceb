/*
 * Provides SM2 public-key encryption and decryption with hex-encoded keys and hex ciphertext, plus
 * SM3withSM2 signing and verification with Base64 signatures, using BouncyCastle. All methods
 * share static sm2p256v1 curve parameters; the static initializer registers the BouncyCastle
 * provider, which the JCA Signature lookups by provider name depend on. Public entry points check
 * for empty input, turn hex keys into curve objects through getCoding and getDInt, then either run
 * an SM2Engine or a JCA Signature that carries a fixed user ID. Most failures are logged and
 * reported as null or false rather than thrown.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm2;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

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
import org.bouncycastle.crypto.engines.SM2Engine;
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

/**
 * SM2 algorithm manager
 */
public class Sm2Manager {
    private static final String NEW_CIPHER_MODEL = "C1C3C2";

    /**
     * The only cipher-model name compared against callers' input; a case-insensitive match selects
     * the C1C2C3 ciphertext layout, and any other value, including null, selects C1C3C2.
     */
    private static final String OLD_CIPHER_MODEL = "C1C2C3";

    /**
     * Fixed user ID, encoded as UTF-8, passed to both signing and verifying; a signature only
     * verifies if both sides used the same ID.
     */
    private static final String DEFAULT_USERID = "1234567812345678";

    private static final String TAG = "Sm2Manager";

    /**
     * Byte length of each of r and s in a 64-byte raw signature, which holds r followed by s.
     */
    private static final int RS_LEN = 32;

    /**
     * Curve, generator and order shared by every method; the two objects below wrap the same
     * values for the low-level engine API and for JCA key specs respectively.
     */
    private static X9ECParameters x9ECParameters = GMNamedCurves.getByName("sm2p256v1");

    private static ECDomainParameters domainParameters = new ECDomainParameters(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN());

    private static ECParameterSpec ecParameterSpec = new ECParameterSpec(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN());

    static {
        // Drops any provider already registered as "BC" so that the BouncyCastleProvider added
        // next is the one that "BC" lookups resolve to.
        Security.removeProvider("BC");
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private Sm2Manager() {
    }

    public static String decrypt(String privatekeyD, String sourceData) {
        // With no model given, decryption assumes the C1C3C2 layout.
        return decrypt(privatekeyD, sourceData, new SM2Engine(SM2Engine.Mode.C1C3C2));
    }

    public static String decrypt(String privatekeyD, String sourceData, String cipherModel) {
        // A new engine is built for each call, so no engine state is shared between calls or
        // threads.
        SM2Engine sm2EngineLocal = OLD_CIPHER_MODEL.equalsIgnoreCase(cipherModel)
                ? new SM2Engine(SM2Engine.Mode.C1C2C3) : new SM2Engine(SM2Engine.Mode.C1C3C2);
        return decrypt(privatekeyD, sourceData, sm2EngineLocal);
    }

    /**
     * Expects the private scalar D and the ciphertext both as hex and returns the plaintext
     * decoded as UTF-8; only InvalidCipherTextException is caught, so a malformed hex string
     * raises an exception from decoding.
     */
    private static String decrypt(String privatekeyD, String sourceData, SM2Engine sm2EngineLocal) {
        if (TextUtils.isEmpty(sourceData)) {
            return null;
        }
        if (TextUtils.isEmpty(privatekeyD)) {
            return null;
        }
        try {
            byte[] dArr = Hex.decode(privatekeyD);
            byte[] sourceByte = Hex.decode(sourceData);
            BigInteger d = getDInt(dArr);
            ECPrivateKeyParameters key = new ECPrivateKeyParameters(d, domainParameters);
            // Passing false initialises the engine for decryption with the private key.
            sm2EngineLocal.init(false, key);
            byte[] decryptBytes = sm2EngineLocal.processBlock(sourceByte, 0, sourceByte.length);
            return new String(decryptBytes, StandardCharsets.UTF_8);
        } catch (InvalidCipherTextException e) {
            LogPetalPay.error(TAG, "InvalidCipherText", false);
            return null;
        }
    }

    /**
     * With no model given, encryption produces the C1C3C2 layout.
     */
    public static String encrypt(String pubKey, String sourceData) {
        return encrypt(pubKey, sourceData, new SM2Engine(SM2Engine.Mode.C1C3C2));
    }

    public static String encrypt(String pubKey, String sourceData, String cipherModel) {
        SM2Engine sm2EngineLocal = OLD_CIPHER_MODEL.equalsIgnoreCase(cipherModel)
                ? new SM2Engine(SM2Engine.Mode.C1C2C3) : new SM2Engine(SM2Engine.Mode.C1C3C2);
        return encrypt(pubKey, sourceData, sm2EngineLocal);
    }

    /**
     * Encodes the plaintext as UTF-8 and returns the ciphertext as lowercase hex; the public key
     * may take any of the forms getCoding accepts.
     */
    private static String encrypt(String pubKey, String sourceData, SM2Engine sm2EngineLocal) {
        if (TextUtils.isEmpty(sourceData)) {
            return null;
        }
        if (TextUtils.isEmpty(pubKey)) {
            return null;
        }
        try {
            byte[] keyByte = getCoding(Hex.decode(pubKey));
            ECPoint publicKey = x9ECParameters.getCurve().decodePoint(keyByte);
            ECPublicKeyParameters ecPublicKeyParameters = new ECPublicKeyParameters(publicKey, domainParameters);
            // Encryption needs randomness for its ephemeral key, so the public key is wrapped with
            // a SecureRandom from PetalPaySecureUtil.
            sm2EngineLocal.init(true, new ParametersWithRandom(ecPublicKeyParameters, PetalPaySecureUtil.generateSecureRandom()));
            byte[] sourceByte = sourceData.getBytes(StandardCharsets.UTF_8);
            return Hex.toHexString(sm2EngineLocal.processBlock(sourceByte, 0, sourceByte.length));
        } catch (InvalidCipherTextException e) {
            LogPetalPay.error(TAG, "InvalidCipherText", false);
            return null;
        }
    }

    // Accepts a raw 64-byte point, a 65-byte uncompressed point or an SM2 SubjectPublicKeyInfo
    private static byte[] getCoding(byte[] mKeyVal) {
        byte[] bArr = mKeyVal;
        // A 65-byte array is returned as a copy without checking its first byte; decodePoint in
        // the caller rejects it if it is not a valid point encoding.
        if (bArr.length == 64 || bArr.length == 65) {
            if (bArr.length == 64) {
                // A 64-byte input is taken to be X followed by Y; prefixing the byte 4 gives the
                // 65-byte uncompressed form, so the input bytes 0..63 become output bytes 1..64.
                bArr = new byte[65];
                bArr[0] = (byte) 4;
                for (int i = 1; i < 65; i++) {
                    bArr[i] = mKeyVal[i - 1];
                }
            }
            return bArr.clone();
        }
        // Any other length is parsed as DER SubjectPublicKeyInfo; its algorithm must match
        // id_ecPublicKey with the SM2 curve OID as its parameter, otherwise SecurityException is
        // thrown.
        SubjectPublicKeyInfo keyInfo = SubjectPublicKeyInfo.getInstance(bArr);
        ASN1ObjectIdentifier id_ecPublicKey = X9ObjectIdentifiers.id_ecPublicKey;
        ASN1ObjectIdentifier gmSM2ObjectId = new ASN1ObjectIdentifier("1.2.156.10197.1.301");
        AlgorithmIdentifier sm2AlgorithmId = new AlgorithmIdentifier(id_ecPublicKey, gmSM2ObjectId);
        AlgorithmIdentifier ecAlgid = keyInfo.getAlgorithm();
        if (!sm2AlgorithmId.equals(ecAlgid)) {
            throw new SecurityException("encoded not valid");
        }
        bArr = keyInfo.getPublicKeyData().getBytes();
        // The key bit string must itself be a 65-byte point; compressed or other lengths are
        // rejected.
        if (bArr.length != 65) {
            throw new SecurityException("encoded not valid");
        }
        return bArr;
    }

    /**
     * Reads the bytes as a big-endian two's-complement number, so the hex "0100" gives 256.
     */
    private static BigInteger getDInt(byte[] mKeyVal) {
        return new BigInteger(mKeyVal);
    }

    /**
     * Wraps D in a JCA private key over the shared SM2 curve so it can be used with Signature.
     */
    private static BCECPrivateKey getPrivateKeyFromD(BigInteger d) {
        ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(d, ecParameterSpec);
        return new BCECPrivateKey("EC", privateKeySpec, BouncyCastleProvider.CONFIGURATION);
    }

    public static BCECPrivateKey getPrivateKeyFromHexD(String hexD) {
        return getPrivateKeyFromD(getDInt(Hex.decode(hexD)));
    }

    /**
     * Builds a JCA public key from any form getCoding accepts; malformed input throws
     * SecurityException or a decoding exception, since nothing is caught here.
     */
    public static BCECPublicKey getPublickeyFromPublicKey(String pubKey) {
        byte[] keyByte = getCoding(Hex.decode(pubKey));
        ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(x9ECParameters.getCurve().decodePoint(keyByte), ecParameterSpec);
        return new BCECPublicKey("EC", ecPublicKeySpec, BouncyCastleProvider.CONFIGURATION);
    }

    /**
     * Signs the message with the private key given as hex D.
     *
     * @param privateKeyD private key
     * @param message     source data to be signed
     * @return signature data
     */
    public static String sign(String privateKeyD, String message) {
        // An empty message is checked by the overload called below, which also returns null.
        if (TextUtils.isEmpty(privateKeyD)) {
            LogPetalPay.error(TAG, "Private key is empty, default return null.", false);
            return null;
        }

        BigInteger d = getDInt(Hex.decode(privateKeyD));
        BCECPrivateKey key = getPrivateKeyFromD(d);
        return sign(key, message);
    }

    /**
     * Verifies the signature of the message with the hex public key.
     *
     * @param publicKey public key
     * @param message   source data to be verified
     * @param sign      signature data
     * @return verify result
     */
    public static boolean verifySign(String publicKey, String message, String sign) {
        if (TextUtils.isEmpty(publicKey)) {
            LogPetalPay.error(TAG, "PublicKey is empty, return default false.", false);
            return false;
        }
        if (TextUtils.isEmpty(message)) {
            LogPetalPay.error(TAG, "Source data is empty, return default false. ", false);
            return false;
        }
        if (TextUtils.isEmpty(sign)) {
            LogPetalPay.error(TAG, "sign data is empty, return default false. ", false);
            return false;
        }
        // The message is signed and verified as UTF-8 bytes, so both sides must encode it the same
        // way.
        return verifySign(publicKey, message.getBytes(StandardCharsets.UTF_8), sign);
    }

    // Re-encodes the first two elements of the DER signature as a DER sequence
    private static byte[] rsAsn1ToPlainByteArray(byte[] rsDer) throws IOException {

        // Only elements 0 and 1, r and s, are copied; any further elements in the sequence are
        // dropped, and fewer than two raise an exception.
        ASN1Sequence seq = ASN1Sequence.getInstance(rsDer);
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(seq.getObjectAt(0));
        vector.add(seq.getObjectAt(1));
        DERSequence derSequence = new DERSequence(vector);
        byte[] encoded = derSequence.getEncoded();
        return encoded;
    }

    /**
     * Accepts either a raw 64-byte r‖s signature or a DER sequence and always rebuilds a DER
     * SEQUENCE of two INTEGERs for the JCA verifier.
     */
    private static byte[] rsPlainByteArrayToAsn1(byte[] sign) throws IOException {
        int offset = 0;
        ASN1EncodableVector ecSignature = new ASN1EncodableVector();
        if (sign.length == 64) {
            // Both halves are read as unsigned so that a first byte of 0x80 or more still yields a
            // positive r or s; ASN1Integer then adds the leading zero byte that DER requires.
            BigInteger r = new BigInteger(1, Arrays.copyOfRange(sign, offset, offset + RS_LEN));
            offset += RS_LEN;
            BigInteger s = new BigInteger(1, Arrays.copyOfRange(sign, offset, offset + RS_LEN));
            ecSignature.add(new ASN1Integer(r));
            ecSignature.add(new ASN1Integer(s));
        } else {
            ByteArrayInputStream inStream = new ByteArrayInputStream(sign);
            ASN1InputStream asnInputStream = new ASN1InputStream(inStream);
            // Any length other than 64 is parsed as DER; a non-sequence input fails the cast and a
            // short sequence fails on nextElement, and the caller's catch turns either into false.
            ASN1Sequence objects = (ASN1Sequence) asnInputStream.readObject();
            Enumeration enumeration = objects.getObjects();
            BigInteger r = ((ASN1Integer) enumeration.nextElement()).getValue();
            BigInteger s = ((ASN1Integer) enumeration.nextElement()).getValue();
            ecSignature.add(new ASN1Integer(r));
            ecSignature.add(new ASN1Integer(s));
        }
        try {
            DERSequence derSequence = new DERSequence(ecSignature);
            return derSequence.getEncoded("DER");
        } catch (IOException ex) {
            LogPetalPay.error(TAG, "DERSEQUENCE ERROR", false);
        }

        // Reached only if encoding fails; an empty signature then cannot verify.
        return new byte[0];
    }

    /**
     * The key is parsed before the PublicKey overload runs, so a malformed hex key raises an
     * exception from parsing here instead of returning false.
     */
    public static boolean verifySign(String pubKeyBouncy, byte[] message, String sign) {
        if (TextUtils.isEmpty(pubKeyBouncy)) {
            LogPetalPay.error(TAG, "PublicKey is empty, return default false.", false);
            return false;
        }
        return verifySign(getPublickeyFromPublicKey(pubKeyBouncy), message, sign);
    }

    public static boolean verifySign(PublicKey publicKey, byte[] message, String sign) {
        // Only null is rejected; an empty byte array is still verified.
        if (message == null) {
            LogPetalPay.error(TAG, "Source data is empty, return default false. ", false);
            return false;
        }
        if (TextUtils.isEmpty(sign)) {
            LogPetalPay.error(TAG, "sign data is empty, return default false. ", false);
            return false;
        }
        if (publicKey == null) {
            LogPetalPay.error(TAG, "publicKey is null, return default false. ", false);
            return false;
        }
        try {
            // Signatures travel as Base64 without line breaks, matching the output of sign.
            byte[] rsDer = Base64.decode(sign, Base64.NO_WRAP);
            return verifySm3WithSm2(message, DEFAULT_USERID.getBytes(StandardCharsets.UTF_8), rsDer, publicKey);
        } catch (Exception exp) {
            LogPetalPay.error(TAG, "Sm2 verify sign failed. ", false);
            return false;
        }
    }

    /**
     * Returns the Base64 (no line breaks) encoding of the DER signature, or null when the message
     * is empty, the key is null, or signing fails.
     */
    public static String sign(BCECPrivateKey bcecPrivateKey, String message) {
        if (TextUtils.isEmpty(message)) {
            LogPetalPay.error(TAG, "Source data is empty, default return null.", false);
            return null;
        }
        if (bcecPrivateKey == null) {
            LogPetalPay.error(TAG, "bcecPrivateKey is null, default return null.", false);
            return null;
        }
        try {
            byte[] msgByte = message.getBytes(StandardCharsets.UTF_8);
            byte[] signByte = signSm3WithSm2(msgByte, DEFAULT_USERID.getBytes(StandardCharsets.UTF_8), bcecPrivateKey);
            return Base64.encodeToString(signByte, Base64.NO_WRAP);
        } catch (Exception e) {
            LogPetalPay.error(TAG, "sign sm3 error", false);
            return null;
        }
    }

    /**
     * The DER signature from the provider is re-encoded by rsAsn1ToPlainByteArray, so the output
     * stays DER rather than raw r‖s.
     */
    private static byte[] signSm3WithSm2(byte[] msg, byte[] userId, PrivateKey privateKey) throws IOException {
        byte[] rsBytes = signSm3WithSm2Asn1Rs(msg, userId, privateKey);
        return rsAsn1ToPlainByteArray(rsBytes);
    }

    private static boolean verifySm3WithSm2(byte[] msg, byte[] userId, byte[] rs, PublicKey publicKey) throws IOException {
        byte[] rsDer = rsPlainByteArrayToAsn1(rs);
        return verifySm3WithSm2Asn1Rs(msg, userId, rsDer, publicKey);
    }

    /**
     * Returns false both when the signature does not match and when the provider or key cannot be
     * set up; the two cases are told apart only in the log.
     */
    private static boolean verifySm3WithSm2Asn1Rs(byte[] msg, byte[] userId, byte[] rs, PublicKey publicKey) {
        try {
            SM2ParameterSpec sm2Spec = new SM2ParameterSpec(userId);
            Signature sig = Signature.getInstance("SM3withSM2", BouncyCastleProvider.PROVIDER_NAME);
            // The user ID is set before initVerify so that initialisation uses it in the SM3
            // digest; verifying with a different ID than the signer used fails.
            sig.setParameter(sm2Spec);
            sig.initVerify(publicKey);
            sig.update(msg, 0, msg.length);
            // verify expects the DER SEQUENCE built by rsPlainByteArrayToAsn1.
            boolean verifyResult = sig.verify(rs);
            return verifyResult;
        } catch (NoSuchAlgorithmException
                | NoSuchProviderException e) {
            LogPetalPay.error(TAG, "no such algorithm exception and no such provider", false);
        } catch (InvalidAlgorithmParameterException e) {
            LogPetalPay.error(TAG, "InvalidAlgorithmParameterException error", false);
        } catch (InvalidKeyException e) {
            LogPetalPay.error(TAG, "InvalidKeyException error", false);
        } catch (SignatureException e) {
            LogPetalPay.error(TAG, "SignatureException error", false);
        }
        return false;
    }

    private static byte[] signSm3WithSm2Asn1Rs(byte[] msg, byte[] userId, PrivateKey privateKey) {
        try {
            SM2ParameterSpec sm2Spec = new SM2ParameterSpec(userId);
            Signature sig = Signature.getInstance("SM3withSM2", BouncyCastleProvider.PROVIDER_NAME);
            sig.setParameter(sm2Spec);
            // SM2 signing needs a fresh random nonce, so a SecureRandom from PetalPaySecureUtil is
            // supplied at init.
            sig.initSign(privateKey, PetalPaySecureUtil.generateSecureRandom());
            sig.update(msg, 0, msg.length);
            // The provider returns r and s as a DER SEQUENCE, which rsAsn1ToPlainByteArray then
            // parses.
            return sig.sign();
        } catch (NoSuchAlgorithmException
                | NoSuchProviderException e) {
            LogPetalPay.error(TAG, "no such algorithm exception ", false);
        } catch (InvalidAlgorithmParameterException e) {
            LogPetalPay.error(TAG, "invalidalgorithmparamterexception ", false);
        } catch (InvalidKeyException e) {
            LogPetalPay.error(TAG, "invalidkeyexception", false);
        } catch (SignatureException e) {
            LogPetalPay.error(TAG, "signatureexception", false);
        }
        // Checked failures yield an empty array instead of an exception; DER parsing of it in the
        // caller then fails, and sign(BCECPrivateKey, String) turns that into null.
        return new byte[0];
    }
}
