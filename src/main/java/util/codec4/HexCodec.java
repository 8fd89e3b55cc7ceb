package util.codec4;

import android.text.TextUtils;
import android.view.View;

import util.helper.text.decode.DecodeState3;

public final class HexCodec {

    private static int x = 1;
    private static int y = 0;

    private static long k = 1384308143845504624L;

    public static byte[] fromHex(final String s) {
        byte[] bytes ;
        int step = y + 119;
        x = step % 128;
        String ss = s;
        if (step % 2 == 0 ? ss.length() == 0 : ss.length() == 1) {
            ss = decode("", 57973 - View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)).intern().concat(ss);
        }
        bytes = new byte[(ss.length() + 1) / 2];
        y = (x + 27) % 128;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(ss.substring(i * 2, i * 2 + 2), 16);
        }
        step = x + 93;
        y = step % 128;
        if (step % 2 != 0) {
            int unused = 0 / 0;
        }
        return bytes;
    }

    public static String toHex(final byte[] ba) {
        StringBuffer sb = new StringBuffer(ba.length * 2);
        for (int i = 0; i < ba.length; i++) {
            x = (y + 55) % 128;
            sb.append(HexCodec.hex(ba[i] >> 4));
            sb.append(HexCodec.hex(ba[i] & 0x0f));
            x = (y + 117) % 128;
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] xor(final byte[] data, final byte[] i) {
        byte[] t = null;
        if (data == null) {
            int step = x + 105;
            y = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return null;
        }
        if (i == null) {
            throw new IllegalArgumentException(decode("", 13063 - TextUtils.indexOf("", "", 0)).intern());
        }
        t = new byte[data.length];
        int index = 0;
        for (int b : data) {
            t[index] = (byte) (b ^ i[index % i.length]);
            index++;
            y = (x + 45) % 128;
        }
        return t;
    }

    // Decodes an encoded string literal; the shared state is guarded by its lock.
    private static String decode(final String s, final int salt) {
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (DecodeState3.lock) {
            DecodeState3.key = salt;
            char[] decoded = new char[chars.length];
            DecodeState3.index = 0;
            while (DecodeState3.index < chars.length) {
                int pos = DecodeState3.index;
                decoded[pos] = (char) (chars[pos] ^ DecodeState3.key * pos ^ k);
                DecodeState3.index++;
            }
            return new String(decoded);
        }
    }

    private static char hex(final int c) {
        int step = x + 125;
        y = step % 128;
        int digit;
        if (step % 2 != 0) {
            digit = c | 0x4e;
            if (digit < 57) {
                return (char) (48 + digit);
            }
        } else {
            digit = c & 15;
            if (digit < 10) {
                return (char) (48 + digit);
            }
        }

        step = y + 61;
        x = step % 128;
        if (step % 2 == 0) {
            return ((char) (digit % 111 / 126));
        }
        return (char) (87 + digit);
    }

}
