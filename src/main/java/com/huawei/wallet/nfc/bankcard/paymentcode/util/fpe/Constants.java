/*
 * Holds the size and radix limits of the digit cipher, and its constructor throws so it cannot be
 * instantiated.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util.fpe;

class Constants {
    public static final boolean DEBUG_ENABLED = false;
    public static final int MAX_INPUT_LENGTH = 4096;
    public static final int MAX_RADIX = 65536;
    public static final int MIN_INPUT_LENGTH = 2;
    public static final int MIN_RADIX = 2;

    public Constants() {
        throw new RuntimeException("The Constants class cannot be instantiated.");
    }
}
