/*
 * A router action that returns the singleton TransportationRideCodeManager inside a
 * WalletActionResult, keyed by the class's simple name "TransportationRideCodeManager".
 */
package com.huawei.wallet.transportationridecode.api;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class TransportationRideCodeManagerCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest actionRequest) {
        WalletActionResult rideCodeManager = new WalletActionResult();
        rideCodeManager.put(TransportationRideCodeManager.class.getSimpleName(), TransportationRideCodeManager.getInstance());
        return rideCodeManager;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest actionRequest) {
        // Returning false tells the router to run invoke synchronously.
        return false;
    }
}
