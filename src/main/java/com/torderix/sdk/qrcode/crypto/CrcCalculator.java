package com.torderix.sdk.qrcode.crypto;

/** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of the code data, as four upper-case hex digits. */
public final class CrcCalculator {
    private CrcCalculator() {
    }

    public static String calculate(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return String.format("%04X", crc & 0xFFFF);
    }
}
