/*
 * Socket factory whose sockets come from a TLSv1.2 SSLContext initialized with a
 * SecureX509TrustManager built from the application context. Every createSocket overload fetches
 * the context's socket factory and forwards its arguments unchanged. Certificate trust decisions
 * for these sockets therefore rest with that trust manager.
 */
package com.huawei.pay.server.payapi.base.stream;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

final class TLSSocketFactory extends SSLSocketFactory {
    private static final String TAG = TLSSocketFactory.class.getSimpleName();
    /**
     * getInstance runs during construction, so an unsupported protocol surfaces as the
     * constructor's NoSuchAlgorithmException.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

    private TLSSocketFactory()
            throws NoSuchAlgorithmException, KeyManagementException {
        // Null key managers and a null random source make init use the provider defaults: no
        // client certificate and the default SecureRandom. IO, certificate and keystore errors
        // from building the trust manager are logged and swallowed, leaving the context
        // uninitialized, so getSocketFactory in later createSocket calls would throw
        // IllegalStateException. A KeyManagementException from init still propagates.
        try {
            this.sslContext
                    .init(null,
                            new TrustManager[]{new SecureX509TrustManager(
                                    PayCommonContext.getInstance().getApplicationContext())}, null);
        } catch (IOException e) {
            LogC.e(TAG, "TLSSocketFactory IOException", false);
        } catch (CertificateException e) {
            LogC.e(TAG, "TLSSocketFactory CertificateException", false);
        } catch (KeyStoreException e) {
            LogC.e(TAG, "TLSSocketFactory KeyStoreException", false);
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host,
                port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port,
                localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(address, port,
                localAddress, localPort);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }
}
