package com.huawei.wallet.btsdk.utils;

import android.content.Context;

/**
 * Frame checksum of the BT link layer: CRC-16/CCITT (poly 0x1021, init 0xFFFF), big endian.
 */
public final class ChecksumUtil {
    private static final ChecksumUtil INSTANCE = new ChecksumUtil();

    private ChecksumUtil() {
    }

    public static ChecksumUtil getInstance(Context context) {
        return INSTANCE;
    }

    public byte[] calcChecksum(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[] {(byte) (crc >> 8), (byte) crc};
    }
}
