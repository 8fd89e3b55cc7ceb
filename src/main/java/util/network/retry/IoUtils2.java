package util.network.retry;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils2 {


    private static int length = 0;
    private static int read = 1;

    public static void closeQuietly(Closeable closeable) {
        int i = read + 51;
        length = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        if (closeable != null) {
            try {
                closeable.close();

            } catch (IOException ignored) {


            }
        }
        length = (read + 41) % 128;
    }

    public static void wipeBytes(byte[] bytes) {
        int i = length;
        read = (i + 113) % 128;
        if (bytes == null) {
            int i2 = ((i | 123) << 1) - (i ^ 123);
            read = i2 % 128;
            if (i2 % 2 == 0) {
                int i3 = 42 / 0;
            }
            return;
        }
        int index = 0;
        while (index < bytes.length) {
            int i4 = read + 39;
            length = i4 % 128;
            if (i4 % 2 != 0) {
                bytes[index] = 0;
                index = (index | 45) + (index & 45);
                continue;
            }
            bytes[index] = 0;
            index = ((index | 114) << 1) - (index ^ 114) - 113;
        }
        int i5 = length;
        int i6 = (i5 & 51) + (i5 | 51);
        read = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
    }
}
