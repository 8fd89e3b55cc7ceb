package util.codec4;

public final class Base64Encoder {

    private static final byte[] encodeTable = new byte[64];
    private static final byte[] decodeTable = new byte[255];
    private static int x = 1;
    private static int y = 0;

    static {
        for (int i = 0; i < 255; i++) {
            y = (x + 61) % 128;
            decodeTable[i] = -1;
            x = (y + 115) % 128;
        }
        x = (((y | 65) << 1) - (y ^ 65)) % 128;

        int upper = 'Z';
        while (upper >= 'A') {
            int step = x + 39;
            y = step % 128;
            if (step % 2 != 0) {
                decodeTable[upper] = (byte) (upper >>> 85);
                upper += 6;
                continue;
            }
            decodeTable[upper] = (byte) (upper - 'A');
            upper--;
        }

        int lower = 'z';
        while (lower >= 'a') {
            int step = x + 27;
            y = step % 128;
            if (step % 2 != 0) {
                decodeTable[lower] = (byte) (lower + 87 >>> 34);
                lower += 57;
                continue;
            }
            decodeTable[lower] = (byte) (lower - 'a' + 26);
            lower--;
        }

        y = (x + 35) % 128;
        for (int digit = '9'; digit >= '0'; digit--) {
            decodeTable[digit] = (byte) (digit - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            x = (y + 13) % 128;
            encodeTable[i] = (byte) ('A' + i);
            y = (x + 85) % 128;
        }

        int lowerIndex = 26;
        int letter = 0;
        while (lowerIndex <= 51) {
            int seed = y;
            int step = seed + 7;
            x = step % 128;
            if (step % 2 == 0) {
                encodeTable[lowerIndex] = (byte) (52 % letter);
                letter += 96;
                lowerIndex += 15;
            } else {
                encodeTable[lowerIndex] = (byte) ('a' + letter);
                lowerIndex++;
                letter++;
            }
            x = (seed + 63) % 128;
        }

        int digit = 0;
        for (int index = 52; index <= 61; index++) {
            encodeTable[index] = (byte) ('0' + digit);
            digit++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';

        int step = y + 47;
        x = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    public static byte[] encode(final byte[] data) {
        final int preDataLength = data.length * 8;
        final int rest = preDataLength % 24;
        final int size = preDataLength / 24;
        byte[] encodedCompressed = null;
        if (rest != 0) {
            x = (((y | 109) << 1) - (y ^ 109)) % 128;
            encodedCompressed = new byte[4 * (size + 1)];
        } else {
            encodedCompressed = new byte[4 * size];
        }
        y = (x + 109) % 128;

        int group = 0;
        for (; group < size; group++) {
            final int seed = x;
            y = (((seed | 19) << 1) - (seed ^ 19)) % 128;
            final byte byte1 = data[group * 3];
            final byte byte2 = data[group * 3 + 1];
            final byte byte3 = data[group * 3 + 2];

            final byte b3 = (byte) (((byte2 & 0x0f)));
            final byte b2 = (byte) (((byte1 & 0x03)));
            final int encodedIndex = group * 4;

            // Negative bytes are sign-extended by the shift; the xor clears the extra high bits.
            byte b11;
            if ((byte1 & 0x80) == 0) {
                y = (((seed | 121) << 1) - (seed ^ 121)) % 128;
                b11 = (byte) (byte1 >> 2);
            } else {
                b11 = (byte) ((byte1 >> 2) ^ 0xc0);
            }

            byte b12;
            if ((byte2 & 0x80) == 0) {
                y = (((seed | 67) << 1) - (seed ^ 67)) % 128;
                b12 = (byte) (byte2 >> 4);
            } else {
                b12 = (byte) ((byte2 >> 4) ^ 0xf0);
            }

            byte b23;
            if ((byte3 & 0x80) == 0) {
                y = (seed + 93) % 128;
                b23 = (byte) (byte3 >> 6);
            } else {
                y = (((seed | 77) << 1) - (seed ^ 77)) % 128;
                b23 = (byte) ((byte3 >> 6) ^ 0xfc);
            }

            encodedCompressed[encodedIndex] = encodeTable[b11];
            encodedCompressed[encodedIndex + 1] = encodeTable[b12 | (b2 << 4)];
            encodedCompressed[encodedIndex + 2] = encodeTable[b23 | (b3 << 2)];
            encodedCompressed[encodedIndex + 3] = encodeTable[byte3 & 0x3f];
        }

        int encodedAlterIndex = group * 3;
        int encodedIndex = group * 4;

        if (rest == 8) {
            byte byte1 = data[encodedAlterIndex];
            byte b2 = (byte) (byte1 & 0x03);
            byte b11;

            if ((byte1 & 0x80) == 0) {
                int step = ((y | 35) << 1) - (y ^ 35);
                x = step % 128;
                b11 = (byte) (step % 2 == 0 ? byte1 >>> 4 : byte1 >> 2);
            } else {
                b11 = (byte) ((byte1 >> 2) ^ 0xc0);
            }

            encodedCompressed[encodedIndex] = encodeTable[b11];
            encodedCompressed[encodedIndex + 1] = encodeTable[b2 << 4];
            encodedCompressed[encodedIndex + 2] = '=';
            encodedCompressed[encodedIndex + 3] = '=';
        } else if (rest == 16) {
            byte byte1 = data[encodedAlterIndex];
            encodedAlterIndex++;
            byte byte2 = data[encodedAlterIndex];
            byte b3 = (byte) (((byte2 & 0x0f)));
            byte b2 = (byte) (((byte1 & 0x03)));
            byte b11;
            byte b12;

            if ((byte1 & 0x80) == 0) {
                y = (((x | 121) << 1) - (x ^ 121)) % 128;
                b11 = (byte) (byte1 >> 2);
            } else {
                b11 = (byte) ((byte1 >> 2) ^ 0xc0);
            }

            if ((byte2 & 0x80) == 0) {
                b12 = (byte) (byte2 >> 4);
            } else {
                b12 = (byte) ((byte2 >> 4) ^ 0xf0);
                x = (((y | 69) << 1) - (y ^ 69)) % 128;
            }

            encodedCompressed[encodedIndex] = encodeTable[b11];
            encodedCompressed[encodedIndex + 1] = encodeTable[b12 | (b2 << 4)];
            encodedCompressed[encodedIndex + 2] = encodeTable[b3 << 2];
            encodedCompressed[encodedIndex + 3] = '=';
        }

        return encodedCompressed ;
    }

}
