/*
 * Hands a single boolean outcome of a licence query back to the caller.
 */
package com.huawei.server.agreement;

public interface QueryLicenseCallback {
    void onResult(boolean result);
}
