package util.codec2;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import util.sdk.decode.state.DecodeState;

/**
 * Converts hexadecimal strings into binary byte arrays.
 */
public final class HexDecoder {

    /**
     * Amount subtracted from every character produced by {@link #decrypt}.
     */
    private static int offsetA;

    private static int offsetB;

    private static int phase = 1;

    /**
     * Characters decoded when the class is loaded.
     */
    private static final char[] decodedChars;

    /**
     * Maps ASCII hex digits to their numeric values.
     */
    static final byte[] hexLookup;

    static {
        init();
        int length = 16 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int offset = 12 - Color.alpha(Color.TRANSPARENT);
        decodedChars = decrypt(length, offset, true,
                "", View.getDefaultSize(0, 0) + 132).intern().toCharArray();
        hexLookup = new byte[128];
        for (int i = 0; i < 10; ++i) {
            hexLookup[i + '0'] = (byte) i;
            hexLookup[i + 'A'] = (byte) (i + 10);
            hexLookup[i + 'a'] = (byte) (i + 10);
            phase = (offsetB + 73) % 128;
        }
        phase = (offsetB + 79) % 128;
    }

    /**
     * Sets the amount subtracted by {@link #decrypt}.
     */
    public static void init() {
        offsetA = 74;
    }

    private static String decrypt(int length, int offset, boolean deobfuscate, String ciphertext2, int offset2) {
        char[] cipher = (ciphertext2 != null) ? ciphertext2.toCharArray() : null;
        synchronized (DecodeState.lock) {
            final char[] buff = new char[length];
            for (DecodeState.index = 0; DecodeState.index < length; ++DecodeState.index) {
                DecodeState.value = cipher[DecodeState.index];
                buff[DecodeState.index] = (char) (DecodeState.value + offset2);
                buff[DecodeState.index] -= offsetA;
            }
            if (offset > 0) {
                DecodeState.shift = offset;
                char[] temp = new char[length];
                System.arraycopy(buff, 0, temp, 0, length);
                System.arraycopy(temp, 0, buff, length - DecodeState.shift, DecodeState.shift);
                System.arraycopy(temp, DecodeState.shift, buff, 0, length - DecodeState.shift);
            }
            if (deobfuscate) {
                final char[] buf2 = new char[length];
                for (DecodeState.index = 0; DecodeState.index < length; ++DecodeState.index) {
                    buf2[DecodeState.index] = buff[length - DecodeState.index - 1];
                }
                return new String(buf2);
            } else {
                return new String(buff);
            }
        }
    }

    /**
     * Creates a byte array containing the binary contents described
     * by a given hexadecimal string.
     *
     * @param hex the hexadecimal string
     * @return the binary
     */
    public static byte[] fromHex(String hex) {
        offsetB = (phase + 53) % 128;
        int offsetB2 = 1 + (ViewConfiguration.getJumpTapTimeout() >> 16);
        int start = 1 - TextUtils.getOffsetBefore("", 0);
        long threadTime = SystemClock.currentThreadTimeMillis();
        int hexEnd = 85 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        String targetStr = decrypt(offsetB2, start, true, "", hexEnd).intern();
        String replaceStr = hex.replace(targetStr, "");
        long uptime = SystemClock.uptimeMillis();
        targetStr = decrypt(uptime < 0L ? -1 : uptime == 0L ? 0 : 1, -TextUtils.indexOf(
                "", '0'), false, "", 106 - View.getDefaultSize(0, 0)).intern();
        hex = replaceStr.replace(targetStr, "");
        char[] hexChars = hex.toUpperCase().toCharArray();
        byte[] data = new byte[hexChars.length / 2];
        for (int i = 0, k = 0; i < data.length; ++i, k += 2) {
            data[i] = (byte) ((hexLookup[hexChars[k] & 0x7f] << 4)
                    + hexLookup[hexChars[k + 1] & 0x7f]);
        }
        offsetB = (phase + 123) % 128;
        if ((phase + 123) % 2 != 0) {
            throw null;
        }
        return data;
    }

}
