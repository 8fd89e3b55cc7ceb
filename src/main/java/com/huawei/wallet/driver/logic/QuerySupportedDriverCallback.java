/*
 * Receives the result of a driver-license support check as one boolean.
 */
package com.huawei.wallet.driver.logic;

public interface QuerySupportedDriverCallback {
    void onSupportedResult(boolean supported);
}
