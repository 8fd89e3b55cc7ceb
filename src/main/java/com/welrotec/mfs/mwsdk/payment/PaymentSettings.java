package com.welrotec.mfs.mwsdk.payment;

/** Payment options set by the wallet before transactions start. */
public final class PaymentSettings {
    private static volatile boolean pureRefundTransactionCompletionWithoutGenAC;

    private PaymentSettings() {
    }

    /** Whether a PURE refund may complete without a GENERATE AC command. */
    public static void setPURERefundTransactionCompletionWithoutGenAC(boolean enabled) {
        pureRefundTransactionCompletionWithoutGenAC = enabled;
    }

    public static boolean isPURERefundTransactionCompletionWithoutGenAC() {
        return pureRefundTransactionCompletionWithoutGenAC;
    }
}
