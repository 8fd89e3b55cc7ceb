/*
 * Shares one lock object and a public static count field, so callers can coordinate under that
 * lock.
 */
package util.crypto.core.sync;

public final class SharedSyncHolder {
  private static int flowCounter = 1;
  public static int count;
  public static final Object lock = new Object();
  private static int flowPhase;

  static {
    int sum = 1 - -84 - 1;
    flowPhase = sum % 128;
    if (sum % 2 != 0) {
      throw null;
    }
  }
}
