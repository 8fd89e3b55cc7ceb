/*
 * Builds TLS client sockets from a TLSv1.2 SSLContext set up with the caller's trust managers, and
 * narrows every socket it returns to TLSv1.2 and a filtered cipher suite list. Each createSocket
 * overload gets the context's socket factory, hands its arguments to a matching private helper,
 * then passes the result through setEnableSafeCipherSuites before returning it. The static
 * weakCipherSuites set is filled once during class initialization and only read afterwards, so all
 * instances share it, as do direct callers of the public static filter.
 */
package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.util.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Customized SSLSocketFactory
 *
 */

public class SecureNetSSLSocketFactory extends SSLSocketFactory {

    /**
     * Blocklist read by setEnableSafeCipherSuites. HashSet iteration order is unspecified, which
     * does not matter because one match is enough to drop a suite.
     */
    private static final Set<String> weakCipherSuites;

    static {

        // Prepare weak cipher suite, use SSLSocket#setEnabledCipherSuites to
        // filter out

        weakCipherSuites = new HashSet<>();
        // A suite is removed when its upper-cased name contains an entry here as a substring.
        weakCipherSuites.add("RC4");

        weakCipherSuites.add("DES");

        weakCipherSuites.add("MD5");

        weakCipherSuites.add("ANON");

        weakCipherSuites.add("NULL");

        weakCipherSuites.add("aNULL");

        weakCipherSuites.add("eNULL");

        weakCipherSuites.add("TLS_EMPTY_RENEGOTIATION_INFO_SCSV");

        weakCipherSuites.add("TEA");

        weakCipherSuites.add("SHA0");

        weakCipherSuites.add("MD2");

        weakCipherSuites.add("MD4");

        weakCipherSuites.add("RIPEMD");

        weakCipherSuites.add("GCM");

        weakCipherSuites.add("DESX");

        weakCipherSuites.add("DES40");

        weakCipherSuites.add("RC2");
    }

    /**
     * Set once in the constructor; every createSocket call takes its underlying JSSE socket
     * factory from it.
     */
    private SSLContext sslContext = null;

    /**
     * Constructor
     *
     * @param tmList array of TrustManager
     * @throws java.security.GeneralSecurityException .
     */
    public SecureNetSSLSocketFactory(TrustManager[] tmList) throws GeneralSecurityException {
        // getInstance throws NoSuchAlgorithmException, a GeneralSecurityException, when no
        // provider offers TLSv1.2, so construction fails instead of leaving the context unset.
        sslContext = SSLContext.getInstance("TLSv1.2");
        // Null key managers, like a null tmList, make JSSE fall back to the installed provider's
        // default; tmList decides which server certificate chains are accepted.
        sslContext.init(null, tmList, SecureRandom.getInstance("SHA1PRNG"));
    }

    /**
     * Disable the use of unsafe cipher suites
     *
     * @param sslSocket -
     */
    public static void setEnableSafeCipherSuites(SSLSocket sslSocket) {
        // The helpers return null when no factory is available, and this guard lets the
        // createSocket overloads pass that null straight through.
        if (sslSocket == null) {
            return;
        }

        // Only TLS 1.2 is enabled.
        sslSocket.setEnabledProtocols(new String[] {"TLSv1.2"});
        // Filtering starts from the suites the socket has enabled now, so suites that were never
        // enabled cannot be added here.
        String[] oldCipherSuites = sslSocket.getEnabledCipherSuites();
        List<String> tlsCipherSuites = new ArrayList<>();

        // Example: SSL_RSA_WITH_RC4_128_MD5 contains RC4 and is dropped, while
        // TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256 matches no entry and is kept.
        for (String originalCipherSuite : oldCipherSuites) {
            // compare the upper case form of the cipher suite against the weak set
            String upperCaseCipherSuite = StringUtils.str2UpperCase(originalCipherSuite);

            boolean isWeak = false;
            for (String weakCipherSuite : weakCipherSuites) {
                if (upperCaseCipherSuite.contains(weakCipherSuite)) {
                    isWeak = true;
                    break;
                }
            }
            // Kept suites stay in the order getEnabledCipherSuites reported them. If every suite
            // matches, an empty array is set and no suite remains for the handshake.
            if (!isWeak) {
                tlsCipherSuites.add(originalCipherSuite);
            }

        }

        // still use the original cipher suite (without converting to upper
        // case)
        sslSocket.setEnabledCipherSuites(tlsCipherSuites.toArray(new String[] {}));
    }

    /**
     * Wraps an existing connected socket in TLS for host and port, and autoClose decides whether
     * closing the TLS socket also closes the wrapped one. Like every overload, it filters before
     * returning, so the settings are in place before any handshake.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException {
        SSLSocket sslSocket = createLayeredSocket(sslContext.getSocketFactory(), socket, host, port,
            autoClose);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        SSLSocket sslSocket = createPlainSocket(sslContext.getSocketFactory(), host, port);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        SSLSocket sslSocket = createAddressSocket(sslContext.getSocketFactory(), address, port);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
        throws IOException {
        SSLSocket sslSocket = createHostSocket(sslContext.getSocketFactory(), host, port, localHost,
            localPort);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        SSLSocket sslSocket = createBoundAddressSocket(sslContext.getSocketFactory(), address, port,
            localAddress, localPort);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    /**
     * Each helper returns null rather than throwing when the factory is null. Otherwise it casts
     * the JSSE result to SSLSocket, and the generic return type lets the caller assign it without
     * its own cast.
     */
    private <T extends Socket> T createLayeredSocket(SSLSocketFactory sslSocketFactory,
                                                     Socket socket, String host, int port, boolean autoClose)
        throws IOException {
        SSLSocket sslSocket = null;
        if (sslSocketFactory != null) {
            sslSocket = (SSLSocket) sslSocketFactory.createSocket(socket, host, port, autoClose);
        }

        return (T) sslSocket;
    }

    private <T extends Socket> T createPlainSocket(SSLSocketFactory sslSocketFactory, String host,
                                                   int port) throws IOException {
        SSLSocket sslSocket = null;
        if (sslSocketFactory != null) {
            sslSocket = (SSLSocket) sslSocketFactory.createSocket(host, port);
        }

        return (T) sslSocket;

    }

    private <T extends Socket> T createHostSocket(SSLSocketFactory sslSocketFactory, String host,
                                                  int port, InetAddress localHost, int localPort) throws IOException {
        SSLSocket sslSocket = null;
        if (sslSocketFactory != null) {
            sslSocket = (SSLSocket) sslSocketFactory.createSocket(host, port, localHost, localPort);
        }

        return (T) sslSocket;
    }

    private <T extends Socket> T createAddressSocket(SSLSocketFactory sslSocketFactory,
                                                     InetAddress address, int port) throws IOException {
        SSLSocket sslSocket = null;

        if (sslSocketFactory != null) {
            sslSocket = (SSLSocket) sslSocketFactory.createSocket(address, port);
        }

        return (T) sslSocket;
    }

    private <T extends Socket> T createBoundAddressSocket(SSLSocketFactory sslSocketFactory,
                                                          InetAddress address, int port, InetAddress localAddress, int localPort)
        throws IOException {
        SSLSocket sslSocket = null;
        if (sslSocketFactory != null) {
            sslSocket = (SSLSocket) sslSocketFactory.createSocket(address, port, localAddress,
                localPort);
        }

        return (T) sslSocket;
    }

    /**
     * Both cipher suite queries on this factory report empty arrays; the list each socket really
     * uses is set per socket by setEnableSafeCipherSuites.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return new String[] {};
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[] {};
    }
}
