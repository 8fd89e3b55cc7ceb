package com.huawei.petalpay.userapp.function.cardmanager.common;

/**
 * Constants of bank card and id card input.
 */
public final class PetalPayCardConstant {
    /**
     * weights of the first 17 digits of an 18-digit resident id number (GB 11643)
     */
    public static final int[] ID_CARD_VERIFY_CODE_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * check character of an 18-digit resident id number, indexed by the weighted sum modulo 11
     */
    public static final String[] ID_CARD_VERIFY_CODE_ARRAY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};

    private PetalPayCardConstant() {
    }
}
