package com.huawei.wallet.canstant;

/**
 * The wallet's own configuration for its server and account requests: the merchant id that
 * signs request strings and the names under which it asks for service addresses and sign-in.
 */
public class BaseConfigrations {
    public static String getMerchantId() {
        return Configurations.getWalletMerchantId();
    }

    public static String getWalletMerchantId() {
        return getMerchantId();
    }

    public static String getConfigName() {
        return getMerchantId();
    }

    public static String getBaseConfig() {
        return getMerchantId();
    }

    public static String getGrsAppName() {
        return Configurations.property("GRS_APP_NAME", "");
    }

    public static String getAppName() {
        return getGrsAppName();
    }

    public static String getAuthConfig() {
        return Configurations.property("HWID_AUTH_CONFIG", "");
    }
}
