package com.huawei.wallet;

import com.huawei.wallettss.Wallettss;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the phone's wallet trusted application: the TA in the phone's trusted execution
 * environment, which the first commit's Wallettss reaches through its client library
 * (huawei_wallet_ca, a device part not shipped here; under the host its load does nothing). It
 * answers the native methods of Wallettss that the program's TA code calls on the jobs here, doing
 * the TA's work on what it keeps for the life of the process (the phone): its init, its version,
 * its card list (no card is added here, so it holds none), the user account it is bound to
 * ("account not exist" before one is set, "mismatch" for another), its trusted storage (nothing is
 * stored here: "item not found"), the pass key pair whose public half it hands out, and the
 * encryption of pass data under a key of its own (made with the SE id, the pass's dispersion
 * factor and the security level), which decrypts what it encrypted and refuses anything else. The
 * other natives stay unlinked, as without the library. Registered for every test in
 * robolectric.properties.
 */
@Implements(value = Wallettss.class, callNativeMethodsByDefault = true)
public class PlatformWalletTa {
    /** The TEE's answers (done, a general failure, an item not found), the TA's (other account, none). */
    private static final long OK = 0L;
    private static final long GENERIC_ERROR = 0xFFFF0000L;
    private static final long ITEM_NOT_FOUND = 0xFFFF0008L;
    private static final long ACCOUNT_MISMATCH = 0xFFFD0005L;
    private static final long ACCOUNT_NOT_EXIST = 0xFFFD0010L;
    private static final int TA_VERSION = 1;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] ROOT_KEY = new byte[32];
    private static KeyPair passKeys;
    private static byte[] userAccount;

    static {
        RANDOM.nextBytes(ROOT_KEY);
    }

    @Implementation
    protected static long walletTaInitImpl(int userId, byte[] filePath) {
        return OK;
    }

    @Implementation
    protected static long getTaVersion(Wallettss.OutputParam outParam) {
        outParam.intValue = TA_VERSION;
        return OK;
    }

    @Implementation
    protected static long getCardNum(Wallettss.OutputParam outParam) {
        outParam.intValue = 0;
        return OK;
    }

    /** Binds the TA to the user's account. */
    @Implementation
    protected static synchronized long setUserAccount(byte[] account) {
        userAccount = account.clone();
        return OK;
    }

    /** Whether the TA is bound to this account: done, another one, or none. */
    @Implementation
    protected static synchronized long checkUserAccount(byte[] account) {
        if (userAccount == null) {
            return ACCOUNT_NOT_EXIST;
        }
        return Arrays.equals(userAccount, account) ? OK : ACCOUNT_MISMATCH;
    }

    @Implementation
    protected static long getTrustedStorageInfo(Wallettss.OutputParam dest) {
        return ITEM_NOT_FOUND;
    }

    /** The public half of the TA's pass key pair (made once): modulus, exponent and a fresh transaction id. */
    @Implementation
    protected static synchronized long genPassPublicKey(int taUpgradeType, Wallettss.OutputParam pubMod,
        Wallettss.OutputParam pubExp, Wallettss.OutputParam seq) {
        try {
            if (passKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, RANDOM);
                passKeys = generator.generateKeyPair();
            }
        } catch (GeneralSecurityException e) {
            return GENERIC_ERROR;
        }
        RSAPublicKey key = (RSAPublicKey) passKeys.getPublic();
        pubMod.bytes = unsigned(key.getModulus());
        pubExp.bytes = unsigned(key.getPublicExponent());
        seq.bytes = new byte[16];
        RANDOM.nextBytes(seq.bytes);
        return OK;
    }

    /** Encrypts data (AES-CBC) under the pass key of the SE id, the dispersion factor and the security level. */
    @Implementation
    protected static long encryptPass(byte[] seId, byte[] data, byte[] factor, int reserved, int level,
        Wallettss.OutputParam out) {
        return passCipher(Cipher.ENCRYPT_MODE, seId, data, factor, level, out);
    }

    /** Decrypts what encryptPass gave for the same SE id, dispersion factor and security level. */
    @Implementation
    protected static long decryptPass(byte[] seId, byte[] data, byte[] factor, int reserved, int level,
        Wallettss.OutputParam out) {
        return passCipher(Cipher.DECRYPT_MODE, seId, data, factor, level, out);
    }

    private static long passCipher(int mode, byte[] seId, byte[] data, byte[] factor, int level,
        Wallettss.OutputParam out) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ROOT_KEY, "HmacSHA256"));
            mac.update(("pass|" + level + "|").getBytes(StandardCharsets.UTF_8));
            mac.update(seId);
            mac.update((byte) '|');
            byte[] derived = mac.doFinal(factor);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(derived, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(derived, 16, 32)));
            out.bytes = cipher.doFinal(data);
            return OK;
        } catch (GeneralSecurityException e) {
            return GENERIC_ERROR;
        }
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
