// Stand-in for com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory (the Alipay Inside
// SDK, a payment service that is not rebuilt): the payment-code RPC facade; the server is not
// reachable here, so a call fails.
package com.alipay.android.phone.inside.barcode.rpc;

public final class BarcodeFacadeFactory {
    private BarcodeFacadeFactory() {
    }

    public static BarcodeFacade getFacade() {
        return () -> {
            throw new IllegalStateException("Alipay payment-code server is not available");
        };
    }

    /** The payment-code RPC calls. */
    public interface BarcodeFacade {
        GetServerTimeResPB getServerTime();
    }
}
