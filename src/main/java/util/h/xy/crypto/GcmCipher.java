package util.h.xy.crypto;

import android.graphics.Color;
import android.widget.ExpandableListView;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

import util.crypto.aead.ByteSource;
import util.crypto.aead.CipherPacket;
import util.bytes.ByteUtils;
import util.core.security.engines.AesEngine;
import util.core.security.errors.CipherDataException;
import util.core.security.modes.GcmEngine;

/**
 * AES-GCM 加密实现。
 */
public class GcmCipher implements ReleasableCipher {
    private static final String className;
    public static int TAG;
    public static byte[] keyBytes = null;
    private static int state;
    private static int index = 1;
    private static char[] charTable;
    private static int charShift;
    private KeySource keySource;
    private static boolean useCharTable;
    private static boolean useByteTable;

    static {
        initTables();
        initKeys();
        className = GcmCipher.class.getName();
        index = (state + 107) % 128;
    }

    private static String decodeClassName(byte offset, short base, short scale) {
        int idx = (state + 45) % 128;
        index = idx;
        int doubled = scale * 2;
        int val = offset * 2 + 106;
        byte[] keyArray = keyBytes;
        int pos = 4 - (base * 3);
        byte[] chars = new byte[26 - doubled];
        int end = 25 - doubled;
        int start = 0;
        if (keyArray == null) {
            idx += 55;
            state = idx % 128;
            if (idx % 2 != 0) {
                throw null;
            }
            int next = pos;
            next++;
            val = val + -pos - 3;
            pos = next;
        }
        while (true) {
            chars[start] = (byte) val;
            if (start == end) {
                String result = new String(chars, 0);
                int calc = index + 61;
                state = calc % 128;
                if (calc % 2 != 0) {
                    throw null;
                }
                return result;
            }
            start++;
            byte b = keyArray[pos];
            pos++;
            val = val + -b - 3;
        }
    }

    public static void initKeys() {
        int current = state;
        keyBytes = new byte[]{};
        TAG = 154;
        index = (current + 79) % 128;
    }

    public void setKeySource(KeySource keySource) throws CryptoException {
        int state = (index + 83) % 128;
        this.state = state;
        if (keySource == null) {
            throw new CryptoException(decodeText(null, ExpandableListView.getPackedPositionChild(0L) + 128, null, "").intern());
        }
        Releasable r = this.keySource;
        if (r != null) {
            r.release();
            this.state = (index + 47) % 128;
        }
        this.keySource = keySource;
    }

    public byte[] encrypt(byte[] plaintext) throws CryptoException {
        int i = (state + 69) % 128;
        index = i;
        checkKeySource();
        byte[] key = this.keySource.getKey();
        byte[] nonce = new byte[12];
        state = (index + 77) % 128;
        SecureRandom sr;
        try {
            byte b = keyBytes[12];
            short s = (short) b;
            sr = (SecureRandom) Class.forName(decodeClassName(b, s, s)).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null)
                throw sneakyThrow(cause);
            throw sneakyThrow(t);
        }
        sr.nextBytes(nonce);

        GcmEngine engine;
        byte[] ciphertext;
        byte[] output;
        try {
            CipherPacket packet = new CipherPacket(new ByteSource(key), 128, nonce, null);
            engine = new GcmEngine(new AesEngine());
            engine.init(true, packet);
            ByteUtils.clear(key);
            int outLen = engine.getOutputSize(plaintext.length);
            ciphertext = new byte[outLen];
            output = new byte[12 + outLen];
            System.arraycopy(nonce, 0, output, 0, 12);

            int length = engine.processBytes(plaintext, 0, plaintext.length, ciphertext, 0);
            engine.getOutputSize(plaintext.length);
            engine.doFinal(ciphertext, length);
            System.arraycopy(ciphertext, 0, output, 12, outLen);
        } catch (CipherDataException e) {
            throw new CryptoException(e.getMessage());
        } finally {
            wipe(key);
            wipe(nonce);
        }
        return output;
    }

    private byte[] wipe(byte[] data) {
        // 擦写敏感数据
        if (data != null) {
            int i2 = state + 5;
            int current = i2 % 128;
            index = current;
            if (i2 % 2 == 0) {
                int length = data.length;
                int trap = 17 / 0;
                if (length <= 0) {
                    return null;
                }
            } else if (data.length <= 0) {
                return null;
            }
            current += 35;
            state = current % 128;
            Arrays.fill(data, current % 2 != 0 ? data[1] : data[0]);
        }
        return null;
    }

    public byte[] decrypt(byte[] input) throws CryptoException {
        checkKeySource();
        byte[] key = this.keySource.getKey();
        byte[] nonce = new byte[12];
        System.arraycopy(input, 0, nonce, 0, 12);

        byte[] ciphertext = new byte[input.length - 12];
        System.arraycopy(input, 12, ciphertext, 0, ciphertext.length);

        byte[] plaintext;
        try {
            CipherPacket packet = new CipherPacket(new ByteSource(key), 128, nonce, null);
            GcmEngine engine = new GcmEngine(new AesEngine());
            engine.init(false, packet);
            ByteUtils.clear(key);
            plaintext = new byte[engine.getOutputSize(ciphertext.length)];
            int length = engine.processBytes(ciphertext, 0, ciphertext.length, plaintext, 0);
            engine.getOutputSize(ciphertext.length);
            engine.doFinal(plaintext, length);
        } catch (CipherDataException e) {
            throw new CryptoException(e.getMessage());
        } finally {
            wipe(key);
            wipe(ciphertext);
            wipe(nonce);
        }
        state = (index + 77) % 128;
        return plaintext;
    }

    @Override
    public void release() {
        state = (index + 63) % 128;
        Releasable r = keySource;
        if (r != null) {
            state = (index + 47) % 128;
            r.release();
        }
        keySource = null;
        index = (state + 81) % 128;
    }

    private void checkKeySource() throws CryptoException {
        int current = state;
        int i = current + 43;
        index = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        if (keySource == null) {
            throw new CryptoException(decodeText(null, 127 - Color.green(0), null, "").intern());
        }
        current += 77;
        index = current % 128;
        if (current % 2 == 0) {
            i = 48 / 0;
        }
    }

    private static String decodeText(String rawPrimary, int modifier, int[] fallbackCodes, String rawSecondary) {
        byte[] bytesSecondary = null;
        char[] charsPrimary = null;
        String result = "";

        if (rawSecondary != null) {
            try {
                bytesSecondary = rawSecondary.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        }
        if (rawPrimary != null) {
            charsPrimary = rawPrimary.toCharArray();
        }
        synchronized (util.core.text.decode.DecodeState4.lock) {
            char[] table = charTable;
            int shift = charShift;
            char[] decoded = null;

            if (useByteTable) {
                decoded = new char[util.core.text.decode.DecodeState4.length = bytesSecondary.length];
                util.core.text.decode.DecodeState4.index = 0;
                while (util.core.text.decode.DecodeState4.index < util.core.text.decode.DecodeState4.length) {
                    decoded[util.core.text.decode.DecodeState4.index] = (char) (table[bytesSecondary[util.core.text.decode.DecodeState4.length - 1 - util.core.text.decode.DecodeState4.index] + modifier] - shift);
                    util.core.text.decode.DecodeState4.index++;
                }
                result = new String(decoded);
            } else if (useCharTable) {
                decoded = new char[util.core.text.decode.DecodeState4.length = charsPrimary.length];
                util.core.text.decode.DecodeState4.index = 0;
                while (util.core.text.decode.DecodeState4.index < util.core.text.decode.DecodeState4.length) {
                    decoded[util.core.text.decode.DecodeState4.index] = (char) (table[charsPrimary[util.core.text.decode.DecodeState4.length - 1 - util.core.text.decode.DecodeState4.index] - modifier] - shift);
                    util.core.text.decode.DecodeState4.index++;
                }
                result = new String(decoded);
            } else {
                decoded = new char[util.core.text.decode.DecodeState4.length = fallbackCodes.length];
                util.core.text.decode.DecodeState4.index = 0;
                while (util.core.text.decode.DecodeState4.index < util.core.text.decode.DecodeState4.length) {
                    decoded[util.core.text.decode.DecodeState4.index] = (char) (table[fallbackCodes[util.core.text.decode.DecodeState4.length - 1 - util.core.text.decode.DecodeState4.index] - modifier] - shift);
                    util.core.text.decode.DecodeState4.index++;
                }
                result = new String(decoded);
            }
        }
        return result;
    }

    public static void initTables() {
        charShift = 73;
        charTable = new char[]{};
        useByteTable = true;
        useCharTable = true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
