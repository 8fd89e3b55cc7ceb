package util.security.crypto;

import java.util.Arrays;

// Defensive copies of key buffers.
public final class ArrayCopier {
    private ArrayCopier() {
    }

    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] copyOf(byte[] data, int length) {
        return data == null ? null : Arrays.copyOf(data, length);
    }

    public static byte[] copyRange(byte[] data, int from, int to) {
        return data == null ? null : Arrays.copyOfRange(data, from, to);
    }
}
