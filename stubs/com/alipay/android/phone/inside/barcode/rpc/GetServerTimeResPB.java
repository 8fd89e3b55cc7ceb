// Stand-in for com.alipay.android.phone.inside.barcode.rpc.GetServerTimeResPB (the Alipay Inside
// SDK, a payment service that is not rebuilt): the server-time RPC response.
package com.alipay.android.phone.inside.barcode.rpc;

public class GetServerTimeResPB {
    public boolean success;
    public long serverTime;
}
