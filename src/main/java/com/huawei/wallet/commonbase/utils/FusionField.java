package com.huawei.wallet.commonbase.utils;

/**
 * Provides the app key to fusion.
 */
public class FusionField {

    /**
     * appKey
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
}
