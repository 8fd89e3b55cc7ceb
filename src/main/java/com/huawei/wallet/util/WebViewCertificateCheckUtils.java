/*
 * Decides whether a WebView certificate error may be let through by pinning. The certificate
 * carried by the error is decoded as X.509, and its encoded form is hashed with SHA-256. The hash
 * is rendered as lowercase hex and compared against a fixed list. onReceivedSslError returns true
 * only when the primary error is one of four listed codes and the hash matches; any decoding or
 * hashing failure gives false.
 */
package com.huawei.wallet.util;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class WebViewCertificateCheckUtils {
    private static final String logTag = WebViewCertificateCheckUtils.class.getSimpleName();
    /**
     * Holds the allowed fingerprints as lowercase hex SHA-256 digests, filled once in the static
     * block. Matching is exact string equality, so uppercase or colon-separated forms do not
     * match.
     */
    private static List httpsSha256Hashes = new ArrayList();

    static {
        httpsSha256Hashes.add("6315aef5343bcadbd6b102eee16d1eb78a63d06b018c05cc71c8b1cbf6105d0a");
    }

    public static boolean checkHttpsCertificateValid(String data) {
        if (data == null || data.length() == 0) {
            LogC.e(logTag, "HttpsCertificate data is null", false);
            return false;
        } else if (httpsSha256Hashes == null || httpsSha256Hashes.size() == 0) {
            LogC.e(logTag, "HttpsCertificate httpsSha256Lists is null", false);
            return false;
        } else if (httpsSha256Hashes.contains(data)) {
            LogC.e(logTag, "HttpsCertificate Certificate is Valid", false);
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkeSSLIsValide(SslCertificate certificate) {
        // The certificate bytes are recovered from the Bundle built by SslCertificate.saveState
        // under "x509-certificate"; no entry means no match.
        byte[] data = SslCertificate.saveState(certificate).getByteArray("x509-certificate");
        if (data == null) {
            return false;
        }
        try {
            Certificate root = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
            // The hash covers the whole encoded certificate, not only its public key, so a
            // reissued certificate does not match even with the same key.
            return checkHttpsCertificateValid(bytes2Hex(MessageDigest.getInstance("SHA-256").digest(((X509Certificate) root).getEncoded())));
        } catch (RuntimeException e) {
            LogC.e(logTag, "HttpsCertificate RuntimeException", false);
            return false;
        } catch (Exception e) {
            LogC.e(logTag, "HttpsCertificate CertificateException", false);
            return false;
        }
    }

    public static boolean onReceivedSslError(SslError error) {
        // Any other primary error code is rejected without looking at the certificate.
        if ((error.getPrimaryError() == 4 || error.getPrimaryError() == 1 || error.getPrimaryError() == 5 || error.getPrimaryError() == 3) && checkeSSLIsValide(error.getCertificate())) {
            return true;
        }
        return false;
    }

    public static String bytes2Hex(byte[] bts) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bts.length; i++) {
            // Masking with 255 maps signed bytes to 0..255, so byte -1 becomes "ff"; single digits
            // get a leading zero, so 10 becomes "0a".
            String tmp = Integer.toHexString(bts[i] & 255);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString();
    }
}
