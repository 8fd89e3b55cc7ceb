package util.crypto.bytes;

public class FeatureFlags {
    private FeatureFlags() {}
    private static final String EMPTY = "";

    private static boolean enabled = false;

    private static int counter = 1;
    private static int state;

    static {
        int next = counter + 11;
        state = next % 128;
        if (next % 2 != 0) {
            int trap = 94 / 0;
        }
    }

    public static boolean isEnabled() {
        int next = state + 93;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return enabled;
    }

    public static void setEnabled(boolean en) {
        int current = state;
        enabled = en;
        int next = current + 39;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }
}
