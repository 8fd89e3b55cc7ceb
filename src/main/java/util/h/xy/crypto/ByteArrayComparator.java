package util.h.xy.crypto;

import java.util.Arrays;

public class ByteArrayComparator {
    public static String value = "";
    private static int index = 1;
    private static int state;

    public static boolean bytesEqual(byte[] a, byte[] b) {
        int i = (index ^ 125) + ((index & 125) << 1);
        state = i % 128;
        boolean result = i % 2 != 0 ? Arrays.equals(a, b) : Arrays.equals(a, b);
        if (result) {
            int j = state;
            index = ((j & 105) + (j | 105)) % 128;
        }
        return result;
    }

    static {
        int i = state + 91;
        index = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }
}
