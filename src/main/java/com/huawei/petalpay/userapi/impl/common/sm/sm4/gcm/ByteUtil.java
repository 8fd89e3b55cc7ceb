package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Byte utility.
 */
public final class ByteUtil {

    /**
     * Disable constructor.
     */
    private ByteUtil() {
    }

    /**
     * Returns a copy; null passes through as null.
     */
    public static byte[] clone(byte[] src) {
        return src == null ? null : src.clone();
    }

    /**
     * Byte array concatenate.
     *
     * @param byteArrays The source byte arrays.
     * @return The result is byte arrays concatenate.
     */
    public static byte[] concatenate(byte[]... byteArrays) {
        // Inputs are joined in argument order, for example 12 and 20 bytes give 32. A null array
        // among them throws NullPointerException.
        int dataLength = 0;
        for (byte[] bytes : byteArrays) {
            dataLength += bytes.length;
        }

        byte[] destByte = new byte[dataLength];
        int index = 0;
        for (byte[] bytes : byteArrays) {
            System.arraycopy(bytes, 0, destByte, index, bytes.length);
            index += bytes.length;
        }

        return destByte;
    }
}
