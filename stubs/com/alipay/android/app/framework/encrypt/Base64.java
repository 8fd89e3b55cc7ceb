// Stand-in for com.alipay.android.app.framework.encrypt.Base64 (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): Base64 encoding, handed on to the platform's.
package com.alipay.android.app.framework.encrypt;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
