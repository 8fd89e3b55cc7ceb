package com.huawei.wallet.nfc.bankcard.paymentcode.util.fpe;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Number and byte string helpers of format-preserving encryption (NIST SP 800-38G notation:
 * NUM, NUM_radix, STR_radix). Byte strings are big-endian except for toBytes.
 */
final class Common {
    private Common() {
    }

    static int floor(double x) {
        return (int) Math.floor(x);
    }

    static int ceiling(double x) {
        return (int) Math.ceil(x);
    }

    static int toInt(double x) {
        return (int) x;
    }

    static double log2(int x) {
        return Math.log(x) / Math.log(2);
    }

    /** x mod m, never negative: mod(-12, 16) is 4. */
    static int mod(int x, int m) {
        return ((x % m) + m) % m;
    }

    static BigInteger modBigInteger(BigInteger x, BigInteger m) {
        return x.mod(m);
    }

    /** x as s bytes, most significant first. */
    static byte[] intToBytes(int x, int s) {
        return bigIntToBytes(BigInteger.valueOf(x), s);
    }

    /** x as s bytes, least significant first. */
    static byte[] toBytes(int x, int s) {
        byte[] bytes = new byte[s];
        for (int i = 0; i < s && i < 4; i++) {
            bytes[i] = (byte) (x >>> (8 * i));
        }
        return bytes;
    }

    /** x as s bytes, most significant first (the low s bytes when x is longer). */
    static byte[] bigIntToBytes(BigInteger x, int s) {
        byte[] raw = x.toByteArray();
        byte[] bytes = new byte[s];
        int n = Math.min(raw.length, s);
        System.arraycopy(raw, raw.length - n, bytes, s - n, n);
        return bytes;
    }

    static byte[] numberToBytes(BigInteger x, int s) {
        return bigIntToBytes(x, s);
    }

    /** NUM: the bytes as an unsigned number. */
    static BigInteger num(byte[] bytes) {
        return new BigInteger(1, bytes);
    }

    static BigInteger bytesToNumber(byte[] bytes) {
        return num(bytes);
    }

    /** NUM_radix: the numerals as a number, most significant first. */
    static BigInteger numRadix(int[] digits, int radix) {
        BigInteger result = BigInteger.ZERO;
        BigInteger base = BigInteger.valueOf(radix);
        for (int digit : digits) {
            result = result.multiply(base).add(BigInteger.valueOf(digit));
        }
        return result;
    }

    static BigInteger digitsToNumber(int[] digits, int radix) {
        return numRadix(digits, radix);
    }

    /** STR_radix: x as m numerals, most significant first. */
    static int[] str(BigInteger x, int radix, int m) {
        int[] digits = new int[m];
        BigInteger base = BigInteger.valueOf(radix);
        BigInteger rest = x;
        for (int i = m - 1; i >= 0; i--) {
            BigInteger[] qr = rest.divideAndRemainder(base);
            digits[i] = qr[1].intValue();
            rest = qr[0];
        }
        return digits;
    }

    static int[] numberToDigits(BigInteger x, int radix, int m) {
        return str(x, radix, m);
    }

    static byte[] concatenate(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    static int[] concatenateInts(int[] a, int[] b) {
        int[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    static byte[] xor(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }

    /** A string of bits bits, all set or all clear. */
    static byte[] bitString(boolean bit, int bits) {
        byte[] bytes = new byte[bits / 8];
        Arrays.fill(bytes, bit ? (byte) 0xFF : 0);
        return bytes;
    }
}
