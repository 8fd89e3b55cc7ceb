/*
 * Holds a fixed six-byte marker and tests whether a byte array begins with it; encryption uses
 * this test to avoid IVs that start with these bytes.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.nio.charset.Charset;

public class CipherHeader
{
    public static final byte[] HEADER;
    
    static {
        HEADER = "kmsv00".getBytes(Charset.forName("UTF-8"));
    }
    
    /**
     * Null, or an array shorter than the marker, returns false; only the leading bytes are
     * compared, so longer arrays can match.
     */
    public static boolean hasHeader(final byte[] array) {
        if (array == null || array.length < CipherHeader.HEADER.length) {
            return false;
        }
        for (int i = 0; i < CipherHeader.HEADER.length; ++i) {
            if (array[i] != CipherHeader.HEADER[i]) {
                return false;
            }
        }
        return true;
    }
}
