package com.huawei.wallet.accesscard.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The pass groups that access cards are stored under.
 */
public final class PassKeyConstant {
    /** Blank (white) cards copied into the wallet. */
    public static final String WHITE_PASS_KEY = "key_household";

    /** Every pass group of an access card. */
    public static final List<String> ACCESS_PASS_KEYS = Collections.unmodifiableList(
            Arrays.asList("key_household", "key_device", "key_organization", "key_hwhousehold"));

    public static final List<String> ACCESS_CARD_PASS_STYLES = ACCESS_PASS_KEYS;

    private PassKeyConstant() {
    }
}
