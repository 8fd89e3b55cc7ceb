// Stand-in for com.alipay.android.phone.inside.barcode.rpc.BarcodePayRequest (the Alipay Inside
// SDK, a payment service that is not rebuilt): payment-code requests to the server; the server is
// not reachable here, so none succeeds.
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;

public final class BarcodePayRequest {
    private BarcodePayRequest() {
    }

    public static InsideSdkCloseResult closeSdk() {
        return new InsideSdkCloseResult();
    }
}
