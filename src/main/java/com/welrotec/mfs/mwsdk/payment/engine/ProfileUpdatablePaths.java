/*
 * Groups string constants by card network. Mastercard builds its two constants once in its static
 * initializer: initKeys sets four char keys, then decode turns each encoded literal into text,
 * which is interned. Visa declares nothing, and the private constructor blocks instances of the
 * outer class.
 */
package com.welrotec.mfs.mwsdk.payment.engine;

import android.graphics.ImageFormat;
import android.view.ViewConfiguration;

import util.text.decoder.shared.CipherTable;

public class ProfileUpdatablePaths {

    private ProfileUpdatablePaths() {
    }

    public static class Mastercard {

        public static final String APPLICATION_PREFERED_NAME_MAIN_AID;
        public static final String ISSUER_DYNAMIC_DISCRETIONARY_DATA;
        private static char key0;
        private static char key3;
        private static char key1;
        private static char key2;
        private static int flowTick = 1;
        private static int flowState = 0;

        static {
            // Must run before decode, because every decode round reads the four keys.
            initKeys();
            // getTapTimeout() >> 16 is 0 for any timeout below 65536, which keeps the length at 4.
            ISSUER_DYNAMIC_DISCRETIONARY_DATA = decode("\uf0b1\u75c0\u3bea\u8195", 4 - (ViewConfiguration.getTapTimeout() >> 16)).intern();
            // getBitsPerPixel returns -1 for an unknown format such as 0, so the length is 4.
            APPLICATION_PREFERED_NAME_MAIN_AID = decode("\uf0b1\u75c0\uf0b1\u75c0", ImageFormat.getBitsPerPixel(0) + 5).intern();
            flowState = (flowTick + 33) % 128;
        }

        public static void initKeys() {
            key0 = '\u2a62';
            key3 = '\u41df';
            key1 = '\u4ae3';
            key2 = '\u5013';
        }

        // Decodes pairs of chars with a 16-round TEA-style cipher and keeps the first i chars.
        private static String decode(String str, int i) {
            // A null str leaves charArray null, so reading its length below throws
            // NullPointerException.
            char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
            // CipherTable.index is a static cursor shared with other users of the lock, so holding
            // the lock keeps concurrent decodes from moving each other's position.
            synchronized (CipherTable.lock) {
                char[] cArr2 = new char[charArray.length];
                CipherTable.index = 0;
                char[] cArr3 = new char[2];
                while (true) {
                    int i6 = CipherTable.index;
                    // The input needs an even length, or the read of i6 + 1 goes out of bounds,
                    // and i must not exceed that length. A 4-char input decodes pairs at 0 and 2,
                    // then stops at 4.
                    if (i6 >= charArray.length) {
                        return new String(cArr2, 0, i);
                    }
                    cArr3[0] = charArray[i6];
                    cArr3[1] = charArray[i6 + 1];
                    int i5 = 58224;
                    for (int i7 = 0; i7 < 16; i7++) {
                        char c1 = cArr3[0];
                        // The second char is updated first from the current first char, then the
                        // first char from the new second char, so these two steps cannot swap.
                        char c2 = (char) (cArr3[1] - (((c1 + i5) ^ ((c1 << 4) + key2)) ^ ((c1 >>> 5) + key3)));
                        cArr3[1] = c2;
                        cArr3[0] = (char) (c1 - (((c2 >>> 5) + key1) ^ ((c2 + i5) ^ ((c2 << 4) + key0))));
                        i5 -= 40503;
                    }
                    int i8 = CipherTable.index;
                    cArr2[i8] = cArr3[0];
                    cArr2[i8 + 1] = cArr3[1];
                    CipherTable.index = i8 + 2;
                }
            }
        }
    }

    public static class Visa {
    }
}
