package util.crypto.bytes;

import android.view.Gravity;
import android.view.ViewConfiguration;

import util.sdk.text.decode.DecodeState;

public final class HexCodec {

    private static int counter = 1;

    private static int cursor = 0;

    private static final char[] HEX_DIGITS;

    static {
        initState();

        HEX_DIGITS = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int next = counter + 0x79;
        cursor = next % 0x80;
        if (next % 2 != 0) {
            int trap = 89 / 0;
        }
    }

    private static int key;

    public static void initState() {
        key = 154;
    }

    public static String toHex(byte data[]) {

        final StringBuffer out = new StringBuffer();
        int i;

        counter = (cursor + 39) % 0x80;
        for (i = 0; i < data.length; i++) {
            out.append(HEX_DIGITS[(data[i] & 0xf0) >> 4]);
            out.append(HEX_DIGITS[(data[i] & 0x0f)]);
            cursor = (counter + 0x7d) % 0x80;
        }
        return out.toString();
    }

    public static byte[] fromHex(String hexStr) {
        final int len = hexStr.length();

        if ((len % 2) != 0) {
            throw new IllegalArgumentException(decodeString(Gravity.getAbsoluteGravity(0, 0) + 10,
                    5 - (ViewConfiguration.getTouchSlop() >> 8), false,
                    "", Gravity.getAbsoluteGravity(0, 0) + 249).intern());
        }

        final byte[] byteArr = new byte[(len / 2)];
        int i = 0;

        for (counter = (cursor + 1) % 0x80; i < byteArr.length; counter = (cursor + 0x1f) % 0x80) {
            final int index = i * 2;

            byteArr[i] = ((byte) (Integer.parseInt(hexStr.substring(index, index + 2), 16)));
            i++;
        }
        return byteArr;
    }

    // Shifts each embedded character, then optionally rotates and reverses the result.
    private static String decodeString(int n, int n2, boolean bl, String embedded, int minus) {
        char[] embeddedChars;

        embeddedChars = embedded == null ? null : embedded.toCharArray();

        synchronized (DecodeState.lock) {

            char[] rstChars = new char[n];

            for (DecodeState.position = 0; DecodeState.position < n; DecodeState.position++) {

                DecodeState.current = (((char) embeddedChars[DecodeState.position]));

                int temp = minus + DecodeState.current;

                rstChars[DecodeState.position] = ((char) temp);

                rstChars[DecodeState.position] -= key;
            }

            if (n2 > 0) {

                DecodeState.shift = n2;
                char[] swp = new char[n];
                System.arraycopy(rstChars, 0, swp, 0, n);
                System.arraycopy(swp, 0, rstChars, n - DecodeState.shift, DecodeState.shift);
                System.arraycopy(swp, DecodeState.shift, rstChars, 0, n - DecodeState.shift);
            }

            if (bl) {

                char[] swp = new char[n];
                for (DecodeState.position = 0; DecodeState.position < n; DecodeState.position++) swp[DecodeState.position] = rstChars[-DecodeState.position + (n - 1)];
                rstChars = swp;
            }

            return new String(rstChars);
        }
    }
}
