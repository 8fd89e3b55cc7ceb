/*
 * Hands out one shared SecureStore, a FileSecureStore built in the nested holder class, whose
 * static fields the JVM initializes once, on first access.
 */
package util.keystore;

public final class SecureStoreProvider {
    private static int index;
    private static int seed = 1;
    public static SecureStore getInstance() {
        SecureStore store;
        // seed is never reassigned, so next is 1 + 99 = 100, even, and the else branch returns the
        // holder's instance.
        int next = seed + 99;
        index = next % 128;
        if (next % 2 != 0) {
            store = InstanceHolder.instance;
            int dummy = 49 / 0;
        } else {
            store = InstanceHolder.instance;
        }
        return store;
    }

    public static final class InstanceHolder {
        private static int seed = 1;
        public static final SecureStore instance = new FileSecureStore();
        private static int index;
        static {
            int next = seed + 9;
            index = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
        }
    }
}
