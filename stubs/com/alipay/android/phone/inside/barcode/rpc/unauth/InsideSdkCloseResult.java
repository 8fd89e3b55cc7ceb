// Stand-in for com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult (the Alipay
// Inside SDK, a payment service that is not rebuilt): the result of closing the payment-code
// service on the server.
package com.alipay.android.phone.inside.barcode.rpc.unauth;

public class InsideSdkCloseResult {
    public boolean success;
}
