package util.crypto3;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomBytes {
    public static final byte[] EMPTY_BYTES = {};
    private static int index = 1;
    private static int savedIndex;

    public static final int LENGTH = 6;

    public static byte[] generateRandomBytes() {
        try {
            int original = savedIndex;
            int encoded = (original & 69) + (original | 69);
            index = encoded % 128;
            int parity = encoded % 2;
            Random rand;
            byte[] result;
            try {
                if (parity == 0) {
                    byte key = EMPTY_BYTES[120];
                    rand = (SecureRandom) Class.forName(decodeText(key, key, key)).getDeclaredConstructor(new Class<?>[]{}).newInstance(new Object[]{});
                } else {
                    byte key = EMPTY_BYTES[12];
                    rand = (SecureRandom) Class.forName(decodeText(key, key, key)).getDeclaredConstructor(new Class<?>[]{}).newInstance(new Object[]{});
                }
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                } else {
                    throw t;
                }
            }
            if (parity == 0) {
                result = new byte[36];
                result[0] = (byte) (rand.nextInt(43) % 57);
            } else {
                result = new byte[12];
                int first = rand.nextInt(9);
                result[0] = (byte) ((first ^ 49) + ((first & 49) << 1));
            }
            int current = savedIndex;
            index = ((current & 35) + (current | 35)) % 128;
            int idx = 1;
            while (idx < 12) {
                int state = index;
                encoded = (state ^ 45) + ((state & 45) << 1);
                savedIndex = encoded % 128;
                if (encoded % 2 != 0) {
                    int value = rand.nextInt(95);
                    result[idx] = (byte) ((value & ~35) + (value | 0xffffffdc));
                    int step = ((idx | 61) << 1) - (idx ^ 61);
                    idx = ((step | 24) << 1) - (step ^ 24);
                    continue;
                }
                int digit = rand.nextInt(10);
                result[idx] = (byte) ((digit & 48) + (digit | 48));
                idx++;
            }
            savedIndex = (index + 67) % 128;
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decodeText(int size, short offset, int step) {
        byte[] data = EMPTY_BYTES;
        int source = 3 - step * 3;
        int len = size * 2;
        int value = offset * 2 + 106;
        byte[] out = new byte[len + 26];
        int last = len + 25;
        int j;
        if (data == null) {
            value = last + -source - 3;
            j = 0;
        } else {
            j = 0;
        }
        while (true) {
            source++;
            out[j] = (byte) value;
            if (j == last) {
                return new String(out, 0);
            }
            j++;
            value = value + -data[source] - 3;
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
