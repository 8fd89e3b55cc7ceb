package com.huawei.wallet.canstant;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;

/**
 * The ids that the wallet's payment requests carry. They come with the build's configuration
 * (WalletSystemProperties); a value that the build does not set reads as "".
 */
public class Configurations {
    public static String getApplicationId() {
        return property("wallet_app_id", "");
    }

    public static String getAppId() {
        return getApplicationId();
    }

    /**
     * The client id of the pay service; the application id unless the build gives its own.
     */
    public static String getClientidForPay() {
        return property("CLIENT_ID_FOR_PAY", getApplicationId());
    }

    public static String getWalletMerchantId() {
        return property("WALLET_MERCHANT_ID", "");
    }

    /**
     * The user id of the merchant that sends the requests; the wallet's merchant id unless the
     * build gives its own.
     */
    public static String getUserId() {
        return property("WALLET_USER_ID", getWalletMerchantId());
    }

    public static String getDefaultUserId() {
        return getUserId();
    }

    public static String getGrantType() {
        return property("GRANT_TYPE", "");
    }

    static String property(String key, String defaultValue) {
        return WalletSystemProperties.getInstance().getProperty(key, defaultValue);
    }
}
