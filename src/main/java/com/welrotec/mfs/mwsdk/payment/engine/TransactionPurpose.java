package com.welrotec.mfs.mwsdk.payment.engine;

public enum TransactionPurpose {
    AUTHORIZE((byte) -128),
    AUTHENTICATE((byte) 63),
    UNKNOWN((byte) -1);

    private int value;

    private TransactionPurpose(byte value) {
        // The byte widens with its sign, so AUTHORIZE stores -128 and UNKNOWN stores -1, not 128
        // or 255.
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
