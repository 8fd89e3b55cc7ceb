package util.crypto.bytes;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import java.util.Arrays;

import util.errors.CryptoEngine;

public class ValueReader {
    private static final String EMPTY = "";

    private static int seed = 1;
    private static int scratch;

    static {
        scratch = ((seed ^ 107) + ((seed & 107) << 1)) % 128;
    }

    // Combines the first two bytes of the engine output into a big-endian value.
    public static int readHeaderValue() {

        byte[] headerArr;

        try {
            byte[] input = new byte[16];

            byte[] encData = CryptoEngine.Encoder.encode(input);

            final String str = Arrays.toString(encData);

            headerArr = new byte[2];

            for (int i = 0; i < 2; i++) {

                int base = scratch;

                byte byteVal = encData[i];

                headerArr[i] = byteVal;

                seed = (base + 119) % 128;
            }

            int headerValue = 0;
            int i = 0;
            scratch = (seed + 41) % 128;
            while (i < 2) {
                int base = seed;
                int next = base + 75;
                scratch = next % 128;
                byte b = headerArr[i];

                if (next % 2 != 0) {
                    i -= 29;
                    i += 0x54;
                    headerValue = (headerValue >> 41) * (b ^ 0x403d);
                } else {
                    headerValue = (headerValue << 8) + (b & 255);
                    i++;
                }
                scratch = (base + 103) % 128;
            }

            return headerValue;
        } catch (InternalComponentException e) {
            final String errorVal = e.getMessage();
            return 0;
        }
    }
}
