package com.huawei.nfc.util;

import java.util.Locale;

/**
 * Text helpers of the NFC screens: empty checks and amounts in fen shown as yuan.
 */
public final class NfcStringUtil {
    private NfcStringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** An amount in fen as yuan with two decimals: 1234 gives "12.34". */
    public static String formatAmount(long fen) {
        return String.format(Locale.ENGLISH, "%.2f", fen / 100.0);
    }

    public static String formatBalance(long fen) {
        return formatAmount(fen);
    }
}
