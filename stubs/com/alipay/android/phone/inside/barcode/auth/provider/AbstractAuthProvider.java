// Stand-in for com.alipay.android.phone.inside.barcode.auth.provider.AbstractAuthProvider (the
// Alipay Inside SDK, a payment service that is not rebuilt): authorises payment codes for an
// account.
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;

import org.json.JSONObject;

public abstract class AbstractAuthProvider {
    /** Authorisation needs Alipay, which is not here. */
    public Bundle startAuth(JSONObject request) throws Exception {
        throw new IllegalStateException("Alipay is not available");
    }
}
