/*
 * Stand-in for the platform vendor's secure-utility library: an uninitialised TLS context.
 */
package com.huawei.secure.android.common.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public final class SSLUtil {
    private SSLUtil() {
    }

    public static SSLContext i() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }
}
