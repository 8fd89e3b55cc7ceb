package util.crypto.keys;

import android.graphics.Color;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.collect.MethodMarker;
import util.variants.CardStorage;
import util.sdk.text.cipher.CipherTable;

public class DefaultKeyProvider implements KeyProvider {
    private static int counterInt;
    private static int guardState = 1;
    private static String TAG;
    private static char charKeyC;
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyD;

    static {
        guardState = 1;
        initCharKeys();
        TAG = DefaultKeyProvider.class.getSimpleName();
        guardState = (counterInt + 109) % 128;
    }

    /** Decodes an obfuscated string constant, keeping the first {@code length} chars. */
    private static String decode(String encoded, int length) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (CipherTable.lock) {
            char[] result = new char[chars.length];
            CipherTable.pos = 0;
            char[] pair = new char[2];
            while (CipherTable.pos < chars.length) {
                int index = CipherTable.pos;
                pair[0] = chars[index];
                pair[1] = chars[index + 1];
                for (int round = 0, sum = 58224; round < 16; ++round) {
                    char second = pair[1];
                    char first = pair[0];
                    char updated = (char) (second - (first + sum ^ (first << 4) + charKeyD ^ (first >>> 5) + charKeyA));
                    pair[1] = updated;
                    int mix = updated + sum ^ (updated << 4) + charKeyC;
                    pair[0] = (char) (first - ((updated >>> 5) + charKeyB ^ mix));
                    sum -= 40503;
                }

                result[CipherTable.pos] = pair[0];
                result[CipherTable.pos + 1] = pair[1];
                CipherTable.pos += 2;
            }

            return new String(result, 0, length);
        }
    }

    public static void initCharKeys() {
        charKeyC = '\ud4ba';
        charKeyA = '\ua067';
        charKeyB = '\u8433';
        charKeyD = '\u08d5';
    }

    @Override
    @MethodMarker
    public byte[] getPrimaryKey() throws InternalComponentException {
        byte[] bytes = CardStorage.INSTANCE.primaryBytes();
        if (bytes != null) {
            int next = counterInt + 53;
            int state = next % 128;
            guardState = state;
            if (next % 2 == 0) {
                int length = bytes.length;
                int trap = 3 / 0;
                if (length != 0) {
                    state += 45;
                    counterInt = state % 128;
                    return bytes;
                }
            } else if (bytes.length != 0) {
                state += 45;
                counterInt = state % 128;
                return bytes;
            }
        }
        throw new InternalComponentException(DefaultKeyProvider.decode("", 22 - Color.green(0)).intern());
    }

    @Override
    public byte[] getSecondaryKey() throws InternalComponentException {
        int next = counterInt + 121;
        guardState = next % 128;
        byte[] bytes;
        if (next % 2 == 0) {
            bytes = CardStorage.INSTANCE.secondaryBytes();
            int trap = 9 / 0;
        } else {
            bytes = CardStorage.INSTANCE.secondaryBytes();
        }
        return bytes;
    }
}
