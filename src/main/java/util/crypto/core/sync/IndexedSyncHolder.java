/*
 * Shares one lock object with public static count and index fields, so callers can coordinate
 * under that lock.
 */
package util.crypto.core.sync;

public final class IndexedSyncHolder {
  private static int flowCounter = 1;
  public static int count;
  public static int index;
  public static final Object lock = new Object();
  private static int flowPhase;

  static {
    int sum = 1 - -106 - 1;
    flowPhase = sum % 128;
    if (sum % 2 != 0) {
      int trap = 55 / 0;
    }
  }
}
