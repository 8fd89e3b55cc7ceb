/*
 * Holds the process-wide ContentStore, a ByteOps instance created in the static initializer;
 * getStorage returns that same instance.
 */
package util.storage;

public final class StorageHolder {
    private static int seed;
    private static int index;
    private static ContentStore storage;
    public static ContentStore getStorage() {
        int current = index;
        ContentStore result = storage;
        seed = ((current ^ 91) + ((current & 91) << 1)) % 128;
        return result;
    }
    static {
        seed = 1;
        ByteOps byteOps = new ByteOps();
        storage = byteOps;
        // With seed 1, next is 6, which is even, so initialization completes.
        int next = seed + 5;
        index = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
}
