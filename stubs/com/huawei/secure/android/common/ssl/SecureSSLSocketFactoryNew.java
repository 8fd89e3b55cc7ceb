/*
 * Stand-in for the platform vendor's secure-utility library: a TLS socket factory that trusts
 * what the platform trusts, seeded with the caller's SecureRandom.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

public class SecureSSLSocketFactoryNew extends PlatformSSLSocketFactory {
    SecureSSLSocketFactoryNew(Context context, SecureRandom random) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        super(context, random);
    }

    public static SecureSSLSocketFactoryNew f(Context context, SecureRandom random) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, KeyManagementException,
            IllegalAccessException {
        return new SecureSSLSocketFactoryNew(context, random);
    }

    public static SecureSSLSocketFactoryNew getInstance(Context context, SecureRandom random) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, KeyManagementException,
            IllegalAccessException {
        return f(context, random);
    }
}
