/*
 * Receives the ride-code support answer, delivered once per registration by RideCodeSupportUtil.
 */
package com.huawei.wallet.transportationcard.function.ridecode;

public interface QueryRideCodeSupportCallback {
    void onQueryResult(boolean supported);
}
