/*
 * Holds a key, a table name and a string map used to address entries in a ContentStore. The fields
 * are final, but the map is kept and returned by reference, so changes the caller makes to it show
 * through getValues.
 */
package util.storage;

import java.util.Map;

public final class Selector {
    private static int guardSeed = 1;
    private static int lastIndex;
    private final Map<String,String> values;
    private final String table;
    private final String key;
    public Selector(String key, String table, Map<String,String> values) {
        this.table = table;
        this.key = key;
        this.values = values;
    }
    public String getKey() {
        int seed = guardSeed;
        String result = key;
        // The expression equals guardSeed + 67, reduced mod 128; with guardSeed at 1, that is 68.
        lastIndex = (((seed | 67) << 1) - (seed ^ 67)) % 128;
        return result;
    }
    public Map<String,String> getValues() {
        int seed = guardSeed;
        Map<String,String> result = values;
        int next = seed + 125;
        lastIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }
    public String getTable() {
        int seed = guardSeed;
        int next = seed + 107;
        lastIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        String result = table;
        seed += 37;
        lastIndex = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return result;
    }
}
