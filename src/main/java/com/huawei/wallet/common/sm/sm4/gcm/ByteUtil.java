/*
 * Small byte-array helpers: a copy that passes null through, and concatenation.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public final class ByteUtil
{
    public static byte[] copy(final byte[] bytes) {
        return (bytes == null) ? null : bytes.clone();
    }
    
    /**
     * Parts are joined in argument order, e.g. {1,2} and {3} give {1,2,3}; a null part throws
     * NullPointerException.
     */
    public static byte[] concat(final byte[]... array) {
        int totalLength = 0;
        for (final byte[] part : array) {
            totalLength += part.length;
        }
        final byte[] result = new byte[totalLength];
        int offset = 0;
        for (final byte[] part : array) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }
}
