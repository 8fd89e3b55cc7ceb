/*
 * Contract for the configuration source that ProductConfigUtil forwards its calls to through its
 * configApi field.
 */
package com.huawei.wallet.utils;

import android.annotation.SuppressLint;

public interface ProductConfigUtilApi {
    String[] getAllowedCodes();

    String getProductId();

    String getProductVersion();

    boolean isCustomProduct();

    @SuppressLint({"NewApi"})
    boolean isFeatureSupported();

    boolean isProductEnabled();

    boolean setProductFlag(boolean isOn);
}
