/*
 * Stand-in for the platform vendor's secure-utility library: accepts a TLS session only when
 * the host matches a DNS or IP subject-alternative name of the server certificate; a wildcard
 * covers exactly one leftmost label.
 */
package com.huawei.secure.android.common.ssl.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class StrictHostnameVerifier implements HostnameVerifier {
    private static final int SAN_DNS = 2;
    private static final int SAN_IP = 7;

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            return certificates.length > 0 && certificates[0] instanceof X509Certificate
                    && verify(host, (X509Certificate) certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private static boolean verify(String host, X509Certificate certificate) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        String target = host.toLowerCase(Locale.ROOT);
        boolean isIp = target.indexOf(':') >= 0 || target.matches("[0-9.]+");
        List<String> dnsNames = new ArrayList<>();
        try {
            Collection<List<?>> names = certificate.getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> name : names) {
                    int type = (Integer) name.get(0);
                    String value = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
                    if (type == SAN_IP && isIp && value.equals(target)) {
                        return true;
                    }
                    if (type == SAN_DNS) {
                        dnsNames.add(value);
                    }
                }
            }
        } catch (CertificateParsingException e) {
            return false;
        }
        if (isIp) {
            return false;
        }
        for (String pattern : dnsNames) {
            if (matches(target, pattern)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String host, String pattern) {
        if (!pattern.startsWith("*.")) {
            return host.equals(pattern);
        }
        String suffix = pattern.substring(1);
        return host.endsWith(suffix) && host.indexOf('.') == host.length() - suffix.length()
                && suffix.indexOf('.', 1) > 0;
    }
}
