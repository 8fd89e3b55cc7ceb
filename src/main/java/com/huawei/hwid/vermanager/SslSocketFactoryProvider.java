package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Gives the account connections the app's secure SSL socket factory (system CAs, strict checks).
 */
public final class SslSocketFactoryProvider {
    private static final SslSocketFactoryProvider INSTANCE = new SslSocketFactoryProvider();

    private SslSocketFactoryProvider() {
    }

    public static SslSocketFactoryProvider getInstance() {
        return INSTANCE;
    }

    public SSLSocketFactory getSslSocketFactory(Context context) throws IOException {
        try {
            return SecureSSLSocketFactory.getInstance(context);
        } catch (GeneralSecurityException | IllegalAccessException e) {
            throw new IOException("secure socket factory not available", e);
        }
    }
}
