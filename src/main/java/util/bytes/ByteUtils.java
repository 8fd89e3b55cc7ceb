package util.bytes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

// Byte-array helpers of the payment SDK: conversion, joining and wiping of key material.
public final class ByteUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private ByteUtils() {
    }

    public static void wipe(byte[]... arrays) {
        if (arrays == null) {
            return;
        }
        for (byte[] array : arrays) {
            if (array != null) {
                Arrays.fill(array, (byte) 0);
            }
        }
    }

    public static void clear(byte[] data) {
        wipe(data);
    }

    public static void zeroize(byte[] data) {
        wipe(data);
    }

    public static void wipeAll(byte[]... arrays) {
        wipe(arrays);
    }

    public static void zeroAll(byte[]... arrays) {
        wipe(arrays);
    }

    public static void clearAll(byte[][] arrays) {
        wipe(arrays);
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean hasData(byte[] data) {
        return !isEmpty(data);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("null value");
        }
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    public static String toHex(int value) {
        return Integer.toHexString(value);
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    public static String validate(byte[] data) {
        return toHex(data);
    }

    public static String record(byte[] data) {
        return toHex(data);
    }

    public static String trace(byte[] data) {
        return toHex(data);
    }

    public static String truncate(byte[] data) {
        return toHex(data);
    }

    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(int value) {
        return intToBytes(value, 4);
    }

    public static byte[] getBytes(String text) {
        return toBytes(text);
    }

    // Big-endian form of value: four bytes, or only the significant ones (at least one) when compact.
    public static byte[] toBytes(int value, boolean compact) {
        byte[] full = intToBytes(value, 4);
        if (!compact) {
            return full;
        }
        int start = 0;
        while (start < 3 && full[start] == 0) {
            start++;
        }
        return Arrays.copyOfRange(full, start, 4);
    }

    public static byte[] intToBytes(int value, int length) {
        byte[] out = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            out[i] = (byte) value;
            value >>>= 8;
        }
        return out;
    }

    public static int toInt(byte[] data) {
        int value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int toInt(byte value) {
        return value & 0xFF;
    }

    public static int extractBits(byte value, int shift) {
        return (value >> shift) & 1;
    }

    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part == null ? 0 : part.length;
        }
        byte[] out = new byte[length];
        int pos = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, out, pos, part.length);
                pos += part.length;
            }
        }
        return out;
    }

    public static byte[] combine(byte[] first, byte[] second) {
        return concat(first, second);
    }

    public static byte[] join(byte[][] parts) {
        return concat(parts);
    }

    public static byte[] copyBytes(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static String[] copyArray(String[] values) {
        return values == null ? null : values.clone();
    }

    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // Keeps only the digits of a date built from separate fields.
    public static String fromDigits(String text) {
        return text == null ? null : text.replaceAll("[^0-9]", "");
    }

    public static String currentDateString() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format(new Date());
    }

    public static long parseMillis(String date) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).parse(date).getTime();
    }
}
