package com.huawei.wallet.btsdk.utils;


import java.util.Arrays;

/**
 * Hex helpers of the BT SDK; the plain conversions are those of the common HEXUtils.
 */
public final class HEXUtils {
    private static final int BLOCK = 16;

    private HEXUtils() {
    }

    public static String bytesToHex(byte[] bytes) { return com.huawei.wallet.commonbase.utils.HEXUtils.bytesToHex(bytes); }
    public static String byteArrayToHex(byte[] bytes) { return com.huawei.wallet.commonbase.utils.HEXUtils.bytesToHex(bytes); }
    public static String byteArrayToHexString(byte[] bytes) { return com.huawei.wallet.commonbase.utils.HEXUtils.bytesToHex(bytes); }
    public static String bytesToHexString(byte[] bytes) { return com.huawei.wallet.commonbase.utils.HEXUtils.bytesToHex(bytes); }
    public static byte[] hexToBytes(String hex) { return com.huawei.wallet.commonbase.utils.HEXUtils.hexToBytes(hex); }
    public static byte[] hexStringToBytes(String hex) { return com.huawei.wallet.commonbase.utils.HEXUtils.hexToBytes(hex); }
    public static byte[] hexStringToByteArray(String hex) { return com.huawei.wallet.commonbase.utils.HEXUtils.hexToBytes(hex); }
    public static byte[] hexToByteArray(String hex) { return com.huawei.wallet.commonbase.utils.HEXUtils.hexToBytes(hex); }
    public static byte[] g(String hex) { return com.huawei.wallet.commonbase.utils.HEXUtils.hexToBytes(hex); }
    public static boolean isHexString(String text) { return com.huawei.wallet.commonbase.utils.HEXUtils.isHexString(text); }
    public static String intToHex(int value) { return com.huawei.wallet.commonbase.utils.HEXUtils.intToHex(value); }
    public static String intToHexString(int value) { return com.huawei.wallet.commonbase.utils.HEXUtils.intToHex(value); }
    public static String stringToHex(String text) { return com.huawei.wallet.commonbase.utils.HEXUtils.stringToHex(text); }

    /** -1 for text that is not a number of the radix. */
    public static int parseInt(String text, int radix) {
        try {
            return Integer.parseInt(text, radix);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    public static int hexToInt(String text, int radix) {
        return parseInt(text, radix);
    }

    public static int getBit(byte value, int index) {
        return (value >> index) & 1;
    }

    /** Command type in the high nibble, direction/flag in bit 3, slice flag in bits 0-1. */
    public static byte buildControlByte(int commandType, int flag, int sliceFlag) {
        return (byte) ((commandType << 4) | ((flag & 1) << 3) | (sliceFlag & 3));
    }

    /** Hex data padded (0x80, then zeros) to whole 16-byte blocks before encryption. */
    public static byte[] toEncryptBytes(String hex) {
        byte[] data = hexToBytes(hex);
        byte[] padded = Arrays.copyOf(data, (data.length / BLOCK + 1) * BLOCK);
        padded[data.length] = (byte) 0x80;
        return padded;
    }

    /** Decrypted hex data with the padding of toEncryptBytes removed. */
    public static byte[] toDecryptedBytes(String hex) {
        byte[] data = hexToBytes(hex);
        int end = data.length - 1;
        while (end >= 0 && data[end] == 0) {
            end--;
        }
        return end >= 0 && data[end] == (byte) 0x80 ? Arrays.copyOf(data, end) : data;
    }
}
