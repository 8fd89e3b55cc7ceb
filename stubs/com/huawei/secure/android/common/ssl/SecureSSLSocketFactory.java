/*
 * Stand-in for the platform vendor's secure-utility library: a TLS socket factory that trusts
 * what the platform trusts, and the strict hostname verifier under its field names.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;

public class SecureSSLSocketFactory extends PlatformSSLSocketFactory {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = new StrictHostnameVerifier();
    public static final HostnameVerifier i = STRICT_HOSTNAME_VERIFIER;
    public static final HostnameVerifier j = STRICT_HOSTNAME_VERIFIER;
    public static final HostnameVerifier ˊ = STRICT_HOSTNAME_VERIFIER;

    private static volatile SecureSSLSocketFactory instance;

    SecureSSLSocketFactory(Context context, SecureRandom random) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        super(context, random);
    }

    public static SecureSSLSocketFactory getInstance(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException, IllegalAccessException {
        if (instance == null) {
            synchronized (SecureSSLSocketFactory.class) {
                if (instance == null) {
                    instance = new SecureSSLSocketFactory(context, new SecureRandom());
                }
            }
        }
        return instance;
    }

    public static SecureSSLSocketFactory g(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException, IllegalAccessException {
        return getInstance(context);
    }
}
