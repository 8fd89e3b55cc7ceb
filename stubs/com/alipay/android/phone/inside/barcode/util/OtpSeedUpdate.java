// Stand-in for com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate (the Alipay Inside SDK, a
// payment service that is not rebuilt): renews the payment-code seed from the server; the server is
// not reachable here.
package com.alipay.android.phone.inside.barcode.util;

public class OtpSeedUpdate {
    private final String scene;

    public OtpSeedUpdate(String scene) {
        this.scene = scene;
    }

    public String updateSeed() {
        return "FAILED";
    }

    public void updateWithServerTime(boolean force, long serverTime) {
    }
}
