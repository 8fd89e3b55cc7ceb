/*
 * A SecretKeySpec that keeps its own clone of the key bytes, returns clones of that array from
 * getEncoded, and can wipe it in place with ByteWiper.
 */
package util.keystore;

import javax.crypto.spec.SecretKeySpec;

import util.codec4.ByteWiper;

public final class ZeroizingKey extends SecretKeySpec {
    private static int guardSeed;
    private static int previousIndex = 1;
    @Override
    public byte[] getEncoded() {
        int next = previousIndex + 19;
        guardSeed = next % 128;
        if (next % 2 != 0) {
            material.clone();
            throw null;
        }
        byte[] copy = material.clone();
        previousIndex = (guardSeed + 91) % 128;
        return copy;
    }
    /**
     * The superclass constructor rejects a null or empty keyData. With wipeInput true, the
     * caller's array is wiped only after both copies are taken, so the caller must not reuse it.
     */
    public ZeroizingKey(byte[] keyData, String algorithmName, boolean wipeInput) {
        super(keyData, algorithmName);
        material = keyData.clone();
        if (wipeInput) {
            ByteWiper.wipe(keyData);
        }
    }
    private static final long serialVersionUID = 7155901954517287060L;
    /**
     * The key bytes.
     */
    private final byte[] material;

    /**
     * getEncoded clones material, so calls after wipe return copies of the wiped bytes.
     */
    public void wipe() {
        int next = guardSeed + 101;
        previousIndex = next % 128;
        if (next % 2 == 0) {
            ByteWiper.wipe(material);
            throw null;
        }
        ByteWiper.wipe(material);
        int before = guardSeed;
        int after = (before & 49) + (before | 49);
        previousIndex = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }
}
