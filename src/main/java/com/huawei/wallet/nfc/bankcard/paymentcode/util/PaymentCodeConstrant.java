/*
 * Holds one string key, "qr_jump_source", and two int codes, 10003 and 10004, as public constants.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

public class PaymentCodeConstrant {

    public static final String JUMP_SOURCE_KEY = "qr_jump_source";
    public static final int JUMP_CODE_FIRST = 10003;
    public static final int JUMP_CODE_SECOND = 10004;
}
