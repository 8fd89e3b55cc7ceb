package com.huawei.wallet.utils;

import android.annotation.SuppressLint;

public class ProductConfigUtil {
    public static final String PRODUCT_TYPE_01 = "01";
    public static final String PRODUCT_TYPE_02 = "02";
    /**
     * Every static method forwards to this mutable field. Reassigning it redirects all calls
     * process-wide.
     */
    public static ProductConfigUtilApi configApi = WalletProductConfigUtil.getInstance();

    public static boolean isProductEnabled() {
        return configApi.isProductEnabled();
    }

    public static boolean isCustomProduct() {
        return configApi.isCustomProduct();
    }

    @SuppressLint({"NewApi"})
    public static boolean isFeatureSupported() {
        return configApi.isFeatureSupported();
    }

    public static boolean setProductFlag(boolean isOn) {
        return configApi.setProductFlag(isOn);
    }

    public static String getProductVersion() {
        return configApi.getProductVersion();
    }

    public static String getProductId() {
        return configApi.getProductId();
    }

    public static String[] getAllowedCodes() {
        return configApi.getAllowedCodes();
    }
}
