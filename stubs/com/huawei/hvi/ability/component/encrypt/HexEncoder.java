/*
 * Stand-in for the video ability library's hex encoder: lower-case hex digits as bytes.
 */
package com.huawei.hvi.ability.component.encrypt;

public class HexEncoder {
    private static final byte[] DIGITS = "0123456789abcdef".getBytes();

    public byte[] encode(byte[] data) {
        byte[] out = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[data[i] & 0xF];
        }
        return out;
    }
}
