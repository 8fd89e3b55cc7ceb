package util.bytes;

import android.view.ViewConfiguration;

import util.core.internal.decode.StringCipher;

public class EncodedBytes {
    private final byte[] encryptedData;
    private final byte[] keyBytes;
    private final int length;
    private final byte[] data;
    private byte mode = -1;
    private static final String tag;

    public EncodedBytes(byte[] key, byte[] data) {
        encryptedData = ByteUtils.concat(key, ByteUtils.toBytes(data.length, true), data);
        keyBytes = key;
        length = data.length;
        this.data = new byte[length];
        System.arraycopy(data, 0, this.data, 0, length);

    }

    public byte[] getKeyBytes() {
        int current = counter;
        byte[] result = keyBytes;

        int next = current + 39;
        state = next % 128;
        if (next % 2 != 0) {
            int fail = 36 / 0;
        }

        return result;

    }

    public byte[] getEncryptedData() {
        int next = state + 35;
        counter = next % 128;
        byte[] result;
        if (next % 2 == 0)  {

            byte[] tmpData = encryptedData;
            result = new byte[tmpData.length];
            System.arraycopy(tmpData, 0, result, 0, result.length);

        } else  {

            byte[] tmpData = encryptedData;
            result = new byte[tmpData.length];
            System.arraycopy(tmpData, 0, result, 0, result.length);

        }
        return result;
    }

    public static byte[] encrypt(byte[] keyBytes, byte[] plainDataBytes) {
        int current = counter;
        state = (current + 105) % 128;

        if (plainDataBytes != null && plainDataBytes.length >= 0) {
            byte[] result = ByteUtils.concat(keyBytes, ByteUtils.toBytes(plainDataBytes.length, true), plainDataBytes);

            int next = counter + 115;
            state = next % 128;
            if (next % 2 != 0) {
                int fail = 65 / 0;
            }

            return result;
        }

        current += 35;
        state = current % 128;
        return null;
    }

    public EncodedBytes(byte mode, byte[] data) {
        byte[] modeByte = ByteUtils.toBytes(mode, true);
        byte[] lengthBytes = ByteUtils.toBytes(data.length, true);
        keyBytes = modeByte;
        this.encryptedData = ByteUtils.concat(modeByte, lengthBytes, data);
        this.mode = mode;
        this.length = data.length;
        this.data = new byte[length];
        System.arraycopy(data, 0, this.data, 0, length);
    }

    static {
        counter = 1;
        initKey();
        tag = decodeString("", ViewConfiguration.getMinimumFlingVelocity() >> 16).intern() + EncodedBytes.class.getName();

        counter = (EncodedBytes.state + 61) % 128;
    }

    private static long key;

    // The first four chars of the prepared buffer are a header; each following char is XORed with it and the key.
    private static String decodeString(String text, int seed) {
        char[] charArray = (char[]) (text != null ? text.toCharArray() : text);
        synchronized (StringCipher.lock) {
            char[] decoded = StringCipher.prepare(key, charArray, seed);
            StringCipher.position = 4;
            while (StringCipher.position < decoded.length) {
                StringCipher.offset = StringCipher.position - 4;
                decoded[StringCipher.position] = (char) ((int) (decoded[StringCipher.position] ^ decoded[StringCipher.position % 4] ^ StringCipher.offset * key));
                StringCipher.position++;
            }
            return new String(decoded, 4, decoded.length - 4);
        }
    }

    public static void initKey() {
        key = -4726984157162018008L;
    }

    public void scramble() {
        int next = state + 13;
        counter = next % 128;
        if (next % 2 != 0)  {

            ByteUtils.wipe(encryptedData, keyBytes, data);
            mode = 0;

        } else  {

            byte[][] bytesCollection = new byte[3][];
            bytesCollection[1] = encryptedData;
            bytesCollection[0] = keyBytes;
            bytesCollection[4] = data;
            ByteUtils.wipe(bytesCollection);
            mode = 1;

        }
        state = (counter + 65) % 128;
    }

    // Rolling counter; its parity selects the branch taken in several methods.
    private static int counter;

    public byte[] getData() {
        int next = state + 51;
        counter = next % 128;
        byte[] result;
        if (next % 2 == 0)  {

            result = new byte[length];
            System.arraycopy(data, 1, result, 0, result.length);

        } else  {

            result = new byte[length];
            System.arraycopy(data, 0, result, 0, result.length);

        }

        int check = state + 119;
        counter = check % 128;

        if (check % 2 == 0)  {

            throw null;

        }
        return result;
    }

    public byte getMode() {
        state = (counter + 31) % 128;
        return mode;
    }

    public int getLength() {

        state = (counter + 39) % 128;

        return length;

    }

    private static int state;
}
