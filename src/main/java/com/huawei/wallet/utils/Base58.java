package com.huawei.wallet.utils;

import java.math.BigInteger;

/**
 * Base58 text (the alphabet without 0, O, I and l) to bytes; each leading '1' stands for a zero
 * byte. Text with other characters gives an empty array.
 */
public final class Base58 {
    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    private static final BigInteger BASE = BigInteger.valueOf(58);

    private Base58() {
    }

    public static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        BigInteger value = BigInteger.ZERO;
        for (int i = 0; i < text.length(); i++) {
            int digit = ALPHABET.indexOf(text.charAt(i));
            if (digit < 0) {
                return new byte[0];
            }
            value = value.multiply(BASE).add(BigInteger.valueOf(digit));
        }
        byte[] magnitude = value.toByteArray();
        // toByteArray may add a sign byte in front.
        int start = magnitude.length > 1 && magnitude[0] == 0 ? 1 : 0;
        if (value.signum() == 0) {
            start = magnitude.length;
        }
        int zeros = 0;
        while (zeros < text.length() && text.charAt(zeros) == '1') {
            zeros++;
        }
        byte[] result = new byte[zeros + magnitude.length - start];
        System.arraycopy(magnitude, start, result, zeros, magnitude.length - start);
        return result;
    }
}
