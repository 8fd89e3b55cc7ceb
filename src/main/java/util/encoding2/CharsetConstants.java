package util.encoding2;

import android.os.Process;

import java.nio.charset.Charset;

import static util.lib.runtime.strings.CipherTable.index;
import static util.lib.runtime.strings.CipherTable.lock;

public final class CharsetConstants {

    public static final Charset charset;
    private static char keyB;
    private static char keyA;
    private static char keyC;
    private static int stateCounter = 1;
    private static char keyD;
    private static int stateCounter_1;

    static {
        initKeys();
        charset = Charset.forName(decodeChars("", 5 - (Process.getThreadPriority(0) + 20 >> 6)).intern());
        stateCounter_1 = (stateCounter + 123) % 128;
    }

    public static void initKeys() {
        keyA = '\ub8dd';
        keyB = '\u8bf8';
        keyD = '\ud1c0';
        keyC = '\u39c5';
    }

    // Decodes the input two chars at a time with 16 rounds each.
    private static String decodeChars(final String intData, final int length) {
        char[] data = intData != null ? intData.toCharArray() : null;
        synchronized (lock) {
            char[] result = new char[data.length];
            index = 0;
            char[] arrResult = new char[2];
            while (index < data.length) {
                arrResult[0] = data[index];
                arrResult[1] = data[index + 1];

                int sum = 58224;

                for (int r = 0, b0, b1; r < 16; r++) {
                    b1 = arrResult[1];
                    b0 = arrResult[0];
                    b1 -= (b0 + sum ^ (b0 << 4) + keyC ^ (b0 >>> 5) + keyB);
                    b1 = (char) b1;
                    arrResult[1] = (char) b1;
                    int mix = b1 + sum ^ (b1 << 4) + keyA;
                    arrResult[0] = (char) (b0 - ((b1 >>> 5) + keyD ^ mix));
                    sum -= 40503;
                }

                result[index] = arrResult[0];
                index++;
                result[index] = arrResult[1];
                index++;
            }
            return new String(result, 0, length);
        }
    }
}
