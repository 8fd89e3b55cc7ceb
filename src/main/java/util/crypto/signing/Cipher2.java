package util.crypto.signing;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps a value under a key made from the secret and the wrap key (SHA-256 of both, AES in
 * counter mode): the output has the input's length, and the same call on it gives the value back.
 */
public final class Cipher2 {

    private static final int KEY_LENGTH = 16;

    private Cipher2() {
    }

    public static byte[] transform(byte[] secret, byte[] wrapKey, byte[] data) throws CryptoException {
        if (secret == null || wrapKey == null || data == null) {
            throw new CryptoException("missing input");
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(secret);
            byte[] hash = digest.digest(wrapKey);
            byte[] key = Arrays.copyOf(hash, KEY_LENGTH);
            byte[] iv = Arrays.copyOfRange(hash, KEY_LENGTH, 2 * KEY_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] out = cipher.doFinal(data);
            Arrays.fill(key, (byte) 0);
            Arrays.fill(hash, (byte) 0);
            return out;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage());
        }
    }
}
