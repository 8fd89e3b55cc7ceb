/*
 * Stand-in for the platform vendor's secure-utility library: a TLS socket factory over the
 * system CA store.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

public class SSFCompatiableSystemCA extends PlatformSSLSocketFactory {
    SSFCompatiableSystemCA(Context context, SecureRandom random) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        super(context, random);
    }

    public static SSFCompatiableSystemCA h(Context context, SecureRandom random) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, KeyManagementException {
        return new SSFCompatiableSystemCA(context, random);
    }

    public static SSFCompatiableSystemCA g(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        return h(context, new SecureRandom());
    }
}
