/*
 * Wipes its two byte-array fields through ByteWiper.wipeAll and resets timestamp.
 */
package util.session;

import util.codec4.ByteWiper;

final class KeyScrubber {
    private static final byte[] SEPARATOR = {58};
    private static int guardA;
    private static int guardB = 99 % 128;
    private byte[] first;
    private byte[] second;
    private long timestamp;
    public void scrub() {
        int seed = guardA;
        // guardA starts at 0, so the first call computes 0 + 77 = 77, which is odd, and takes the
        // else branch: it wipes first and second and sets timestamp to 0.
        int next = (seed & 77) + (seed | 77);
        guardB = next % 128;
        long value;
        if (next % 2 == 0) {
            byte[][] values = new byte[2][];
            values[1] = first;
            values[1] = second;
            ByteWiper.wipeAll(values);
            value = 1L;
        } else {
            ByteWiper.wipeAll(first, second);
            value = 0L;
        }
        timestamp = value;
    }
}
