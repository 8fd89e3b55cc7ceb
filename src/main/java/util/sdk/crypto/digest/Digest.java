package util.sdk.crypto.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// SHA-256 of device identity data.
public final class Digest {
    private Digest() {
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
