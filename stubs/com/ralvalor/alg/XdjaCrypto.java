package com.ralvalor.alg;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The XALG algorithm library that XdjaCryptoEx wraps, in Java (Bouncy Castle): SM2 keys, signatures
 * and encryption (curve sm2p256v1, C1C3C2), SM3 and SM4-CBC with PKCS#7 padding. Every call returns 0
 * or an error code. The RSA, PEM, FF1 and generic-algorithm calls of the native library are not
 * rebuilt: they answer ERR_NOT_SUPPORTED.
 */
public class XdjaCrypto {
    public static final int ERR_NOT_SUPPORTED = -1;
    public static final int ERR_PARAM = -11;
    public static final int ERR_CRYPTO = -20;

    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
        new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Long, SM3Digest> CONTEXTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    // ---- SM2 ----

    public int XALG_SM2Init() {
        return 0;
    }

    public int XALG_SM2InitLUT(byte[] lut) {
        return 0;
    }

    public void XALG_SM2ThreadCleanup() {
    }

    public int XALG_SM2Genkey(SM2PublicKey publicKey, SM2PrivateKey privateKey) {
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, DOMAIN.getN().subtract(BigInteger.ONE), RANDOM);
        privateKey.d = BigIntegers.asUnsignedByteArray(32, d);
        return XALG_SM2CalPublicKey(privateKey.d, publicKey);
    }

    public int XALG_ByteToSM2PrivateKey(byte[] data, SM2PrivateKey key) {
        if (data == null || data.length != 32) {
            return ERR_PARAM;
        }
        key.d = data.clone();
        return 0;
    }

    public int XALG_SM2PrivateKeyToByte(SM2PrivateKey key, byte[] out) {
        System.arraycopy(key.d, 0, out, 0, 32);
        return 0;
    }

    /** Public key bytes: 04 || x || y (65 bytes), or x || y (64 bytes). */
    public int XALG_ByteToSM2PublicKey(byte[] data, int length, SM2PublicKey key) {
        if (data == null || (length != 65 && length != 64)) {
            return ERR_PARAM;
        }
        int off = length == 65 ? 1 : 0;
        key.x = Arrays.copyOfRange(data, off, off + 32);
        key.y = Arrays.copyOfRange(data, off + 32, off + 64);
        return XALG_SM2CheckPublicKey(key);
    }

    public int XALG_SM2PublicKeyToByte(SM2PublicKey key, byte[] out) {
        out[0] = 0x04;
        System.arraycopy(key.x, 0, out, 1, 32);
        System.arraycopy(key.y, 0, out, 33, 32);
        return 0;
    }

    public int XALG_SM2CalPublicKey(byte[] privateKey, SM2PublicKey publicKey) {
        if (privateKey == null || privateKey.length != 32) {
            return ERR_PARAM;
        }
        ECPoint q = DOMAIN.getG().multiply(new BigInteger(1, privateKey)).normalize();
        publicKey.x = BigIntegers.asUnsignedByteArray(32, q.getAffineXCoord().toBigInteger());
        publicKey.y = BigIntegers.asUnsignedByteArray(32, q.getAffineYCoord().toBigInteger());
        return 0;
    }

    public int XALG_SM2CheckPublicKey(SM2PublicKey key) {
        try {
            return point(key).isValid() ? 0 : ERR_PARAM;
        } catch (IllegalArgumentException e) {
            return ERR_PARAM;
        }
    }

    public int XALG_SM2CheckPrivateKey(SM2PrivateKey key) {
        BigInteger d = new BigInteger(1, key.d);
        return d.signum() > 0 && d.compareTo(DOMAIN.getN().subtract(BigInteger.ONE)) < 0 ? 0 : ERR_PARAM;
    }

    public int XALG_SM2CheckKey(SM2PublicKey publicKey, SM2PrivateKey privateKey) {
        SM2PublicKey derived = new SM2PublicKey();
        int ret = XALG_SM2CalPublicKey(privateKey.d, derived);
        if (ret != 0) {
            return ret;
        }
        return Arrays.equals(derived.x, publicKey.x) && Arrays.equals(derived.y, publicKey.y) ? 0 : ERR_PARAM;
    }

    public int XALG_ByteToSM2Signature(byte[] data, SM2Signature signature) {
        if (data == null || data.length != 64) {
            return ERR_PARAM;
        }
        signature.r = Arrays.copyOfRange(data, 0, 32);
        signature.s = Arrays.copyOfRange(data, 32, 64);
        return 0;
    }

    public int XALG_SM2SignatureToByte(SM2Signature signature, byte[] out) {
        System.arraycopy(signature.r, 0, out, 0, 32);
        System.arraycopy(signature.s, 0, out, 32, 32);
        return 0;
    }

    public int XALG_Asn1ToSM2Signature(byte[] data, int length, SM2Signature signature) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(Arrays.copyOf(data, length));
            signature.r = BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(0)).getValue());
            signature.s = BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(1)).getValue());
            return 0;
        } catch (RuntimeException e) {
            return ERR_PARAM;
        }
    }

    public int XALG_SM2SignatureToAsn1(SM2Signature signature, byte[] out, int[] length) {
        try {
            byte[] der = new DERSequence(new ASN1Integer[] {
                new ASN1Integer(new BigInteger(1, signature.r)), new ASN1Integer(new BigInteger(1, signature.s))
            }).getEncoded();
            System.arraycopy(der, 0, out, 0, der.length);
            length[0] = der.length;
            return 0;
        } catch (IOException e) {
            return ERR_CRYPTO;
        }
    }

    public int XALG_SM2Sign(SM2PublicKey publicKey, SM2PrivateKey privateKey, byte[] data, int dataLen,
        byte[] userId, int userIdLen, SM2Signature signature) {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(true, new ParametersWithID(new ParametersWithRandom(
            new ECPrivateKeyParameters(new BigInteger(1, privateKey.d), DOMAIN), RANDOM),
            Arrays.copyOf(userId, userIdLen)));
        signer.update(data, 0, dataLen);
        try {
            return XALG_ByteToSM2Signature(signer.generateSignature(), signature);
        } catch (CryptoException e) {
            return ERR_CRYPTO;
        }
    }

    public int XALG_SM2Verify(SM2PublicKey publicKey, byte[] data, int dataLen, byte[] userId, int userIdLen,
        SM2Signature signature) {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(false, new ParametersWithID(new ECPublicKeyParameters(point(publicKey), DOMAIN),
            Arrays.copyOf(userId, userIdLen)));
        signer.update(data, 0, dataLen);
        byte[] sig = new byte[64];
        XALG_SM2SignatureToByte(signature, sig);
        return signer.verifySignature(sig) ? 0 : ERR_CRYPTO;
    }

    public int XALG_SM2Encrypt(SM2PublicKey key, byte[] in, int inLen, byte[] out, int[] outLen) {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(point(key), DOMAIN), RANDOM));
        try {
            return copyOut(engine.processBlock(in, 0, inLen), out, outLen);
        } catch (InvalidCipherTextException e) {
            return ERR_CRYPTO;
        }
    }

    public int XALG_SM2Decrypt(SM2PrivateKey key, byte[] in, int inLen, byte[] out, int[] outLen) {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, key.d), DOMAIN));
        try {
            return copyOut(engine.processBlock(in, 0, inLen), out, outLen);
        } catch (InvalidCipherTextException e) {
            return ERR_CRYPTO;
        }
    }

    // ---- SM3 (contexts are handles into a table) ----

    public int XALG_SM3Init(long[] context) {
        long handle = NEXT_HANDLE.getAndIncrement();
        CONTEXTS.put(handle, new SM3Digest());
        context[0] = handle;
        return 0;
    }

    public int XALG_SM3Update(long context, byte[] data, int length) {
        SM3Digest digest = CONTEXTS.get(context);
        if (digest == null) {
            return ERR_PARAM;
        }
        digest.update(data, 0, length);
        return 0;
    }

    public int XALG_SM3Final(byte[] hash, long context) {
        SM3Digest digest = CONTEXTS.remove(context);
        if (digest == null) {
            return ERR_PARAM;
        }
        digest.doFinal(hash, 0);
        return 0;
    }

    // ---- SM4 ----

    /** nMode 1 encrypts (PKCS#7 padding added), any other value decrypts (padding removed). */
    public int XALG_SM4PaddingCbc(byte[] in, int mode, int offset, int length, byte[] key, byte[] iv,
        byte[] out, int[] outLen) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(mode == 1, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] buf = new byte[cipher.getOutputSize(length)];
        try {
            int n = cipher.processBytes(in, offset, length, buf, 0);
            n += cipher.doFinal(buf, n);
            return copyOut(Arrays.copyOf(buf, n), out, outLen);
        } catch (InvalidCipherTextException | RuntimeException e) {
            return ERR_CRYPTO;
        }
    }

    // ---- not rebuilt ----

    public int XALG_SM4PaddingEcb(byte[] in, int mode, int offset, int length, byte[] key, byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_SM4Cbc(byte[] in, int offset, int length, byte[] key, byte[] iv, byte[] out) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_SM4Ecb(byte[] in, int offset, int length, byte[] key, byte[] out) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_SM4Ctr(byte[] in, int offset, int length, byte[] key, byte[] iv, byte[] out) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_SM4FF1(byte[] key, int keyLen, byte[] tweak, int[] in, int length, int radix, int[] out) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_Encrypt(int alg, byte[] data, int offset, int length, byte[] key, byte[] iv, byte[] out) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_Decrypt(int alg, byte[] data, int offset, int length, byte[] key, byte[] iv, byte[] out) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_PaddingEncrypt(int alg, int mode, byte[] data, int offset, int length, byte[] key, byte[] iv,
        byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_PaddingDecrypt(int alg, int mode, byte[] data, int offset, int length, byte[] key, byte[] iv,
        byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_DigestInit(long[] context, int alg) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_DigestUpdate(long context, int length, byte[] data, int offset) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_DigestFinal(long context, int digestLen, byte[] hash, int[] actualLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_PemToSM2PrivateKey(String pem, SM2PrivateKey key) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_SM2PrivateKeyToPem(SM2PrivateKey key, StringBuilder pem) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_PemToSM2PublicKey(String pem, SM2PublicKey key) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_SM2PublicKeyToPem(SM2PublicKey key, StringBuilder pem) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_PemToRSAPrivateKey(String pem, RSAPrivateKey key) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_PemToRSAPublicKey(String pem, RSAPublicKey key) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAPrivateKeyToPem(RSAPrivateKey key, StringBuilder pem) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAPublicKeyToPem(RSAPublicKey key, StringBuilder pem) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAGenerateKeys(int bits, RSAPublicKey publicKey, RSAPrivateKey privateKey) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAExtractPublicKey(RSAPrivateKey privateKey, RSAPublicKey publicKey) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAEncrypt(byte[] data, int length, RSAPublicKey key, byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSADecrypt(byte[] data, int length, RSAPrivateKey key, byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAPublicBlock(byte[] data, int length, RSAPublicKey key, byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAPrivateBlock(byte[] data, int length, RSAPrivateKey key, byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSASign(byte[] data, int length, RSAPrivateKey key, byte[] out, int[] outLen) {
        return ERR_NOT_SUPPORTED;
    }

    public int XALG_RSAVerify(byte[] data, int length, byte[] sign, int signLen, RSAPublicKey key) {
        return ERR_NOT_SUPPORTED;
    }

    public String XALG_GetVersion() {
        return "XALG-java";
    }

    private static ECPoint point(SM2PublicKey key) {
        return DOMAIN.getCurve().createPoint(new BigInteger(1, key.x), new BigInteger(1, key.y));
    }

    private static int copyOut(byte[] result, byte[] out, int[] outLen) {
        if (result.length > out.length) {
            return ERR_PARAM;
        }
        System.arraycopy(result, 0, out, 0, result.length);
        outLen[0] = result.length;
        return 0;
    }
}
