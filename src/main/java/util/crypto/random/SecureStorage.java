package util.crypto.random;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.crypto.bytes.HexCodec;
import util.sdk.core.check.DeviceChecker;
import util.sdk.text.cipher.CipherState2;

public final class SecureStorage {
    private Context context;
    private byte[] cachedBytes;
    private static SecureStorage instance;
    private static char keyChar;
    private static int keyInt;
    private static int guardA;
    private static int guardB;
    private static long keyLong;

    static {
        guardA = 1;
        SecureStorage.initFields();
        SecureStorage.instance = null;
        int next = guardA + 117;
        guardB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    private SecureStorage(Context context) {
        super();
        cachedBytes = null;
        this.context = context;
    }

    public synchronized void clear() {
        guardB = (guardA + 89) % 128;
        cachedBytes = null;
        DeviceChecker.remove(this.context, SecureStorage.decode(((char) (ViewConfiguration.getDoubleTapTimeout() >> 16)), -319291994 - View.combineMeasuredStates(0, 0), "\u0000\u0000\u0000\u0000", "", "").intern());
        SecureStorage.instance = null;
        guardB = (guardA + 109) % 128;
    }

    public static void initFields() {
        SecureStorage.keyLong = 0L;
        SecureStorage.keyInt = -1316770765;
        SecureStorage.keyChar = '\u0000';
    }

    public static synchronized SecureStorage getInstance(Context context) {
        guardB = (guardA + 65) % 128;
        if (SecureStorage.instance == null) {
            SecureStorage.instance = new SecureStorage(context);
        }

        SecureStorage current = SecureStorage.instance;
        guardB = (guardA + 121) % 128;
        return current;
    }

    public boolean hasStored() {
        int next = guardA + 37;
        guardB = next % 128;
        boolean stored;
        if (next % 2 != 0) {
            stored = DeviceChecker.exists(this.context);
            int trap = 59 / 0;
        } else {
            stored = DeviceChecker.exists(this.context);
        }
        return stored;
    }

    public byte[] readStored() {
        int next = guardA + 85;
        guardB = next % 128;
        byte[] stored;
        if (next % 2 != 0) {
            stored = HexCodec.fromHex(DeviceChecker.load(this.context));
            int trap = 51 / 0;
        } else {
            stored = HexCodec.fromHex(DeviceChecker.load(this.context));
        }
        return stored;
    }

    public void save(byte[] bytes) {
        int next = guardB + 97;
        guardA = next % 128;
        char seed;
        int offset;
        if (next % 2 == 0) {
            seed = (char) (ViewConfiguration.getKeyRepeatDelay() * 7);
            offset = -319291994 >>> TextUtils.getCapsMode("", 1, 1);
        } else {
            seed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            offset = TextUtils.getCapsMode("", 0, 0) - 319291994;
        }
        DeviceChecker.store(this.context, SecureStorage.decode(seed, offset, "\u0000\u0000\u0000\u0000", "", "").intern(), HexCodec.toHex(bytes));
        int after = guardB + 19;
        guardA = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    private boolean hasCached() {
        int state = guardB;
        guardA = (state + 125) % 128;
        byte[] cached = cachedBytes;
        boolean present = false;
        if (cached != null) {
            state += 109;
            guardA = state % 128;
            if (state % 2 != 0) {
                present = true;
            }
        }
        return present;
    }

    public byte[] readCached() throws InternalComponentException {
        if (this.hasCached()) {
            byte[] cached = cachedBytes;
            guardA = (guardB + 23) % 128;
            return cached;
        }

        if (!this.hasStored()) {
            int next = guardB + 31;
            guardA = next % 128;
            if (next % 2 == 0) {
                this.save(new byte[]{0, 0});
                int trap = 36 / 0;
            } else {
                this.save(new byte[]{0, 0});
            }
        }

        cachedBytes = new byte[0];
        return cachedBytes;
    }

    /** Decodes an obfuscated string constant. */
    private static String decode(char seed, int offset, String state, String data, String keys) {
        char[] keyChars = keys != null ? keys.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        synchronized (CipherState2.lock) {
            char[] mixKeys = keyChars.clone();
            char[] mixState = stateChars.clone();
            mixKeys[0] = (char) (seed ^ mixKeys[0]);
            mixState[2] += (char) offset;
            int length = dataChars.length;
            char[] result = new char[length];
            CipherState2.pos = 0;
            while (true) {
                int index = CipherState2.pos;
                if (index >= length) {
                    return new String(result);
                }
                int stateIndex = (index + 2) % 4;
                int targetIndex = (index + 3) % 4;
                int product = mixKeys[index % 4] * 32718;
                char carry = mixState[stateIndex];
                char value = (char) ((product + carry) % 65535);
                CipherState2.last = value;
                mixState[targetIndex] = (char) ((mixKeys[targetIndex] * 32718 + carry) / 65535);
                mixKeys[targetIndex] = value;
                int out = CipherState2.pos;
                result[out] = (char) (int) (value ^ dataChars[out] ^ SecureStorage.keyLong ^ SecureStorage.keyInt ^ SecureStorage.keyChar);
                CipherState2.pos = out + 1;
            }
        }
    }
}
