/*
 * Static helpers that convert between ints and 4-byte big-endian arrays, reverse an int's byte
 * order, and wrap System.arraycopy.
 */
package com.huawei.hwddmp.sessionservice;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Util {

    public static void copyArray(Object src, int start1, Object dst, int start2, int len) {
        System.arraycopy(src, start1, dst, start2, len);
    }

    /**
     * Reads only the first four bytes, most significant first. For example {0x01,0x02,0x03,0x04}
     * gives 0x01020304. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static int bytesToInt(byte[] res) {
        int val = 0;
        for (int i = 0; i < 4; i++) {
            val = val << 8 | (res[i] & 0xFF);//one byte into the integer
        }
        return val;
    }

    public static byte[] intToBytes(int val) {
        byte[] res = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The shift runs 24, 16, 8 and 0 as i goes from 0 to 3.
            int tmp = 32 - (i + 1) * 8;
            res[i] = (byte)((val >> tmp) & 0xFF);//one byte of the integer, big-endian
        }
        return res;
    }

    /**
     * Writes the first four bytes of the caller's array and leaves the rest untouched.
     */
    public static void intToBytesInto(int val, byte[] res) {
        for (int i = 0; i < 4; i++) {
            int tmp = 32 - (i + 1) * 8;
            res[i] = (byte)((val >> tmp) & 0xFF);//one byte of the integer, big-endian
        }
    }

    /**
     * Writes the int big-endian and reads it back little-endian, so 0x01020304 becomes 0x04030201.
     */
    public static int swapIntByteOrder(int val) {
        ByteBuffer buf = ByteBuffer.wrap(new byte[4]);
        buf.putInt(val);
        ((Buffer) buf).rewind();
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int res = buf.getInt();
        return res;
    }

}
