package util.sdk.core.hash;

// The device identity's name for util.sdk.crypto.digest.Digest.
public final class Digest {
    private Digest() {
    }

    public static byte[] digest(byte[] data) {
        return util.sdk.crypto.digest.Digest.digest(data);
    }
}
