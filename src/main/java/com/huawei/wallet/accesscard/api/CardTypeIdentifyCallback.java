package com.huawei.wallet.accesscard.api;

/**
 * Declares result values for card type identification: recognized is 1, unrecognized -1, invalid
 * -2.
 */
public interface CardTypeIdentifyCallback {
    public static final int CARD_TYPE_INVALID = -2;
    public static final int CARD_TYPE_RECOGNIZED = 1;
    public static final int CARD_TYPE_UNRECOGNIZED = -1;

}
