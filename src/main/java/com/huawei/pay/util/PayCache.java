package com.huawei.pay.util;

import java.util.ArrayList;

/**
 * Lists the pay screens keep for the rest of the process once loaded.
 */
public final class PayCache {
    /** Bank codes whose credit cards are supported; null until loaded. */
    public static ArrayList<String> supportedCreditBanks;

    private PayCache() {
    }
}
