package util.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.bytes.ByteUtils;

// SHA-256 over data fed in pieces; the digest is given in hex.
public final class DigestBuilder {
    private final MessageDigest digest;

    public DigestBuilder() {
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public DigestBuilder update(byte[] data) {
        digest.update(data);
        return this;
    }

    public DigestBuilder append(ByteBlob blob) {
        return update(blob.data);
    }

    public String digest() {
        return ByteUtils.toHex(digest.digest());
    }
}
