package util.crypto.random;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import util.bytes.ByteUtils;
import util.sdk.core.check.DeviceChecker;
import util.errors.EncodedConstants;
import util.sdk.core.data.device.DeviceValue;
import util.sdk.core.encoding.IdEncoder;
import util.sdk.core.hash.Digest;
import util.notify.NotificationHolder;
import util.sdk.text.cipher.BlockCipher;
import util.sdk.text.cipher.StringCipher;

/**
 * Builds identity byte sequences from the encoded constants, a secure setting
 * and values read from the device.
 */
public final class DeviceIdentity {

        private static int[]  keyInts;
        private static long    cipherKey;
        private static final String CLASS_NAME;

        public static byte[] keyBytes  = null;
        public static int    seed      = 0;

        static {
            initCipherState();
            initKeyBytes();
            CLASS_NAME = DeviceIdentity.class.getName();
        }

        public static byte[] getIdentity() {
            return digestIdentity("");
        }

        public static void initCipherState() {
            cipherKey = -4429268049130394487L;
            keyInts = new int[]{};
        }

        public static void initKeyBytes() {
            keyBytes = new byte[]{};
            seed = 42;
        }

        private DeviceIdentity() { }

        /**
         * Returns true when both device checks pass and the key store is available.
         *
         * @param context Application context
         */
        public static boolean isEnabled(final Context context) {
            boolean primaryPassed = DeviceChecker.isPrimaryCheckPassed(context);
            boolean secondaryPassed = DeviceChecker.isSecondaryCheckPassed(context);
            boolean available = SecureKeyStore.isAvailable();
            return primaryPassed && secondaryPassed && available;
        }

        public static byte[] buildIdentity() {
            try {
                Context ctx = NotificationHolder.getInstance().getContext();

                // Hex-decode the data and XOR it with the repeating key
                int idLen = (EncodedConstants.HEX_DATA.length() + 1) / 2;
                byte[] primary = new byte[idLen];
                for (int i = 0; i < idLen; i++) {
                    primary[i] = (byte) Integer.parseInt(
                            EncodedConstants.HEX_DATA.substring(i * 2, i * 2 + 2), 16);
                }

                int maskLen = (EncodedConstants.HEX_KEY.length() + 1) / 2;
                byte[] mask = new byte[maskLen];
                for (int i = 0; i < maskLen; i++) {
                    mask[i] = (byte) Integer.parseInt(
                            EncodedConstants.HEX_KEY.substring(i * 2, i * 2 + 2), 16);
                }

                byte[] permuted = new byte[idLen];
                int pos = 0;
                for (int i = 0; i < idLen; i++) {
                    permuted[pos] = (byte) (primary[i] ^ mask[pos % maskLen]);
                    pos++;
                }

                String secureSetting = Settings.Secure.getString(
                        ctx.getContentResolver(),
                        decodeChars("", 1 - TextUtils.getCapsMode("", 0, 0)).intern());

                int code = 0;
                try {
                    Class<?> cls = Class.forName(decodeChars("",
                            1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern());
                    Method mth = cls.getMethod(decodeChars("", 1 - TextUtils.indexOf("", "", 0)).intern());
                    code = (Integer) mth.invoke(null);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) throw cause;
                    throw ex;
                }

                byte[] codeBytes = ByteUtils.toBytes(code);
                int totalLen = idLen + secureSetting.getBytes().length + codeBytes.length;
                byte[][] segments = {permuted, secureSetting.getBytes(), codeBytes};
                byte[] assembled = new byte[totalLen];
                int cursor = 0;
                for (byte[] seg : segments) {
                    if (seg == null) continue;
                    System.arraycopy(seg, 0, assembled, cursor, seg.length);
                    cursor += seg.length;
                }

                ByteUtils.clear(permuted);
                ByteUtils.zeroize(secureSetting.getBytes(StandardCharsets.UTF_8));
                ByteUtils.zeroize(codeBytes);

                ByteUtils.zeroize(assembled);
                return assembled;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public static byte[] digestIdentity(final String input) {
            byte[] identity = buildIdentity();
            byte[] digest   = Digest.digest(identity);
            return digest;
        }


        private static String decryptString(int valueBase, short indexBase, byte lengthBase) {
            int value     = 104 - valueBase;
            byte[] table  = keyBytes;
            int index     = 114 - indexBase;
            byte[] result = new byte[33 - lengthBase];
            int last      = 32 - lengthBase;
            int j         = 0;

            if (table == null) {
                value = index + value - 2;
            }

            while (true) {
                result[j] = (byte) value;
                index++;
                if (j == last) {
                    return new String(result, 0);
                }
                j++;
                value = value + table[index] - 2;
            }
        }


        private static String decodeChars(String encoded, int mode) {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            synchronized (StringCipher.LOCK) {
                char[] buffer = StringCipher.prepare(cipherKey, chars, mode);
                StringCipher.position = 4;
                while (true) {
                    int pos = StringCipher.position;
                    if (pos >= buffer.length) {
                        return new String(buffer, 4, buffer.length - 4);
                    }
                    StringCipher.offset = pos - 4;
                    int current = StringCipher.position;
                    buffer[current] = (char) (buffer[current] ^ buffer[current % 4] ^ StringCipher.offset * cipherKey);
                    StringCipher.position++;
                }
            }
        }


        private static String decodeBlocks(int[] encoded, int length) {
            synchronized (BlockCipher.LOCK) {
                char[] block = new char[4];
                char[] result = new char[encoded.length << 1];
                int[] schedule = keyInts.clone();
                BlockCipher.index = 0;
                while (true) {
                    int idx = BlockCipher.index;
                    if (idx >= encoded.length) {
                        return new String(result, 0, length);
                    }
                    int word = encoded[idx];
                    char c0 = block[0] = (char) (word >> 16);
                    char c1 = block[1] = (char) word;
                    char c2 = block[2] = (char) (encoded[idx + 1] >> 16);
                    char c3 = block[3] = (char) encoded[idx + 1];
                    BlockCipher.left = (c0 << 16) + c1;
                    BlockCipher.right = (c2 << 16) + c3;
                    BlockCipher.schedule(schedule);
                    for (int round = 0; round < 16; round++) {
                        BlockCipher.right = BlockCipher.round(BlockCipher.left ^= schedule[round]) ^ BlockCipher.right;
                        int swap = BlockCipher.left;
                        BlockCipher.left = BlockCipher.right;
                        BlockCipher.right = swap;
                    }
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                    BlockCipher.right = swap ^ schedule[16];
                    BlockCipher.left ^= schedule[17];
                    int leftOut = BlockCipher.left;
                    block[0] = (char) (leftOut >>> 16);
                    block[1] = (char) leftOut;
                    int rightOut = BlockCipher.right;
                    block[2] = (char) (rightOut >>> 16);
                    block[3] = (char) rightOut;
                    BlockCipher.schedule(schedule);
                    int out = BlockCipher.index;
                    result[out << 1] = block[0];
                    result[(out << 1) + 1] = block[1];
                    result[(out << 1) + 2] = block[2];
                    result[(out << 1) + 3] = block[3];
                    BlockCipher.index = out + 2;
                }
            }
        }

        public static byte[] buildFullIdentity() throws InternalComponentException {
            Context ctx = NotificationHolder.getInstance().getContext();

            // Hex-decode the data and XOR it with the repeating key
            int idLen = (EncodedConstants.HEX_DATA.length() + 1) / 2;
            byte[] primary = new byte[idLen];
            for (int i = 0; i < idLen; i++) {
                primary[i] = (byte) Integer.parseInt(
                        EncodedConstants.HEX_DATA.substring(i * 2, i * 2 + 2), 16);
            }

            int maskLen = (EncodedConstants.HEX_KEY.length() + 1) / 2;
            byte[] mask = new byte[maskLen];
            for (int i = 0; i < maskLen; i++) {
                mask[i] = (byte) Integer.parseInt(
                        EncodedConstants.HEX_KEY.substring(i * 2, i * 2 + 2), 16);
            }

            byte[] permuted = new byte[idLen];
            int pos = 0;
            for (int i = 0; i < idLen; i++) {
                permuted[pos] = (byte) (primary[i] ^ mask[pos % maskLen]);
                pos++;
            }

            String secureSetting = Settings.Secure.getString(
                    ctx.getContentResolver(),
                    decodeChars("", Color.blue(0) + 1).intern());

            byte[] deviceBlob = buildDeviceBlob(ctx);

            byte[] storageKey = new byte[0];
            if (DeviceIdentity.isEnabled(ctx)) {
                storageKey = SecureKeyStore.getInstance(ctx).getKey();
            }

            byte[][] parts = {permuted, secureSetting.getBytes(), deviceBlob, storageKey};
            int totalLen = permuted.length + secureSetting.getBytes().length
                + deviceBlob.length + storageKey.length;
            byte[] combined = new byte[totalLen];
            int cursor = 0;

            for (int idx = 0; idx < parts.length; idx++) {
                byte[] part = parts[idx];
                if (part == null) continue;
                System.arraycopy(part, 0, combined, cursor, part.length);
                cursor += part.length;
            }

            ByteUtils.clear(permuted);
            ByteUtils.zeroize(secureSetting.getBytes(StandardCharsets.UTF_8));
            ByteUtils.clear(deviceBlob);
            ByteUtils.clear(storageKey);

            ByteUtils.zeroize(combined);
            return combined;
        }

        public static byte[] buildDeviceBlob(Context ctx) {
            try {
                byte[] blob;
                if (!isEnabled(ctx)) {
                    int code = 0;
                    try {
                        Class<?> cls = Class.forName(decodeChars("", View.resolveSize(0, 0) + 1).intern());
                        Method mth = cls.getMethod(decodeChars("", -TextUtils.indexOf("", '0', 0)).intern());
                        code = (int) mth.invoke(null);
                    } catch (Throwable thr) {
                        Throwable cause = thr.getCause();
                        if (cause != null) throw cause;
                        throw thr;
                    }
                    blob = ByteUtils.toBytes(code);
                } else {
                    byte[] encodedId = IdEncoder.encode(DeviceChecker.getDeviceId(ctx));
                    int code = 0;
                    try {
                        Class<?> cls = Class.forName(decodeChars("", TextUtils.indexOf("", "", 0) + 1).intern());
                        Method mth = cls.getMethod(decodeChars("", -TextUtils.indexOf("", '0', 0, 0)).intern());
                        code = (int) mth.invoke(null);
                    } catch (Throwable thr) {
                        Throwable cause = thr.getCause();
                        if (cause != null) throw cause;
                        throw thr;
                    }
                    byte[] codeBytes = ByteUtils.toBytes(code);
                    blob = new byte[encodedId.length + codeBytes.length];
                    System.arraycopy(encodedId, 0, blob, 0, encodedId.length);
                    System.arraycopy(codeBytes, 0, blob, encodedId.length, 4);
                }

                return blob;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public static byte[] buildExtendedIdentity() throws InternalComponentException {
            try {
                Context ctx = NotificationHolder.getInstance().getContext();

                // Hex-decode the data and XOR it with the repeating key
                int idLen = (EncodedConstants.HEX_DATA.length() + 1) / 2;
                byte[] primary = new byte[idLen];
                for (int i = 0; i < idLen; i++) {
                    primary[i] = (byte) Integer.parseInt(
                            EncodedConstants.HEX_DATA.substring(i * 2, i * 2 + 2), 16);
                }

                int maskLen = (EncodedConstants.HEX_KEY.length() + 1) / 2;
                byte[] mask = new byte[maskLen];
                for (int i = 0; i < maskLen; i++) {
                    mask[i] = (byte) Integer.parseInt(
                            EncodedConstants.HEX_KEY.substring(i * 2, i * 2 + 2), 16);
                }

                byte[] permuted = new byte[idLen];
                int pos = 0;
                for (int i = 0; i < idLen; i++) {
                    permuted[pos] = (byte) (primary[i] ^ mask[pos % maskLen]);
                    pos++;
                }

                String secureSetting = Settings.Secure.getString(
                        ctx.getContentResolver(),
                        decodeChars("", View.resolveSizeAndState(0, 0, 0) + 1).intern());

                Object service;
                try {
                    byte[] table = keyBytes;
                    byte first = (byte) (table[14] - 1);
                    service = Class.forName(decryptString(first, (byte) (first | 0x68), table[47]))
                            .getMethod(decryptString(table[13], (byte) 50, table[6])).invoke(ctx);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) throw cause;
                    throw ex;
                }

                // One bit per name, set when the lookup reports true
                long flags = 0L;
                for (String name : EncodedConstants.FLAG_KEYS) {
                    flags <<= 1;
                    boolean present;
                    try {
                        Object[] args = {name};
                        byte[] table = keyBytes;
                        present = (Boolean) Class.forName(decryptString((byte) (table[14] - 1), (byte) 89, table[50]))
                                .getMethod(decryptString(table[50], (byte) -table[67], table[66]), String.class)
                                .invoke(service, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) throw cause;
                        throw ex;
                    }
                    if (present) {
                        flags = 1L | flags;
                    }
                }

                byte[] flagBytes;
                try {
                    ByteArrayOutputStream byteStream = null;
                    DataOutputStream dataStream = null;
                    try {
                        byteStream = new ByteArrayOutputStream();
                        dataStream = new DataOutputStream(byteStream);
                        dataStream.writeLong(flags);
                        flagBytes = byteStream.toByteArray();
                    } finally {
                        if (dataStream != null) {
                            dataStream.close();
                        }
                        if (byteStream != null) {
                            byteStream.close();
                        }
                    }
                } catch (IOException ex) {
                    String message = decodeBlocks(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 32).intern();
                    throw new InternalComponentException(message);
                }

                byte[][] parts = new byte[7][];
                byte[] table = keyBytes;
                byte[] firstField = ((String) Class.forName(decryptString((byte) (table[14] - 1), table[4], table[66]))
                        .getField(decryptString((byte) -table[1], table[50], table[24])).get(null)).getBytes();
                byte[] secondField = ((String) Class.forName(decryptString((byte) (table[14] - 1), table[4], table[66]))
                        .getField(decryptString((byte) -table[1], table[45], (byte) 28)).get(null)).getBytes();
                Class<?> fieldOwner = Class.forName(decryptString((byte) (table[14] - 1), table[4], table[66]));
                byte low = (byte) (seed & 0xf0);
                byte high = (byte) (low | 0x19);
                byte[] thirdField = ((String) fieldOwner.getField(decryptString(low, high, (byte) (high & 0x5f)))
                        .get(null)).getBytes();
                byte[] extraValue = String.valueOf(DeviceValue.read(ctx, new byte[]{0})).getBytes();

                int totalLen = idLen + secureSetting.getBytes().length + flagBytes.length + firstField.length
                        + secondField.length + thirdField.length + extraValue.length;
                parts[0] = permuted;
                parts[1] = secureSetting.getBytes();
                parts[2] = flagBytes;
                parts[3] = firstField;
                parts[4] = secondField;
                parts[5] = thirdField;
                parts[6] = extraValue;
                byte[] combined = new byte[totalLen];
                int cursor = 0;
                for (int idx = 0; idx < parts.length; idx++) {
                    byte[] part = parts[idx];
                    if (part == null) continue;
                    System.arraycopy(part, 0, combined, cursor, part.length);
                    cursor += part.length;
                }

                ByteUtils.clear(permuted);
                ByteUtils.zeroize(secureSetting.getBytes(StandardCharsets.UTF_8));
                ByteUtils.clear(flagBytes);
                ByteUtils.clear(firstField);
                ByteUtils.clear(secondField);
                ByteUtils.clear(thirdField);
                ByteUtils.clear(extraValue);

                ByteUtils.zeroize(combined);
                return combined;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
}
