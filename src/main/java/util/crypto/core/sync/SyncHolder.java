/*
 * Shares one lock object and a public static count field for callers that coordinate under that
 * lock.
 */
package util.crypto.core.sync;

public final class SyncHolder {
    private static int flowCounter = 1;
    public static int count;
    public static final Object lock = new Object();
    private static int flowPhase;

    static {
        int sum = 1 + 21;
        flowPhase = sum % 128;
        if (sum % 2 != 0) {
            int trap = 3 / 0;
        }
    }
}
