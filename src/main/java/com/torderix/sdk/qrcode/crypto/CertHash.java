/*
 * Computes upper-case hex digests of an installed package's signing certificate and of plain text.
 * getSignatureDigest passes the result of getPackageCertificate to digestCertificate.
 * getPackageCertificate reads the first signature through PackageManager and parses it as an X.509
 * certificate. digestCertificate hashes the certificate's encoding with a digest picked from the
 * algorithm argument and renders it through toHex. Lookup, parse and digest failures come back as
 * null rather than being thrown, so callers must check for null.
 */
package com.torderix.sdk.qrcode.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertHash {
    /**
     * Any exception from either step becomes null. This includes the NullPointerException
     * digestCertificate raises when no certificate was found.
     */
    public static String getSignatureDigest(Context context, String packageName, String algorithm) {
        try {
            X509Certificate certificate = getPackageCertificate(context, packageName);
            return digestCertificate(certificate, algorithm);
        } catch (Exception e) {
            return null;
        }
    }

    public static String sha1Hex(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            try {
                // getBytes without a charset uses the platform default, so the same text can hash
                // differently where that default is not UTF-8.
                byte[] bytes = text.getBytes();
                byte[] digest = sha1(bytes);
                return toHex(digest);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String digestCertificate(X509Certificate certificate, String algorithm) {
        try {
            byte[] digest;
            // The first branch hands the encoding to Sm2Util.sm3Digest. RSA3, in any case, picks
            // SHA-256. Anything else falls back to SHA-1, including a null algorithm, because
            // equalsIgnoreCase(null) is false.
            if ("".equalsIgnoreCase(algorithm)) {
                digest = Sm2Util.sm3Digest(certificate.getEncoded());
            } else if ("RSA3".equalsIgnoreCase(algorithm)) {
                digest = sha256(certificate.getEncoded());
            } else {
                digest = sha1(certificate.getEncoded());
            }

            return toHex(digest);
        } catch (CertificateEncodingException e) {
            return null;
        }
    }

    public static X509Certificate getPackageCertificate(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // 64 = PackageManager.GET_SIGNATURES
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signer's certificate is used. An empty or missing signatures array
            // throws, and the catch turns that into null.
            Signature signature = packageInfo.signatures[0];
            ByteArrayInputStream input = new ByteArrayInputStream(signature.toByteArray());
            CertificateFactory factory = CertificateFactory.getInstance("");
            return (X509Certificate)factory.generateCertificate(input);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] sha1(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            return digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            return digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Output has two characters per byte, so a 20-byte SHA-1 digest gives 40 characters. A null
     * digest passes through as null.
     */
    private static String toHex(byte[] data) {
        if (data == null) {
            return null;
        } else {
            char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            StringBuilder builder = new StringBuilder(data.length * 2);

            for(int i = 0; i < data.length; ++i) {
                // Masking with 240 before shifting keeps sign extension out of the index. For byte
                // -1, the mask gives 240, which shifts to 15 and then pairs with 15 to give FF.
                // Byte 0x3C gives 3 and C.
                builder.append(digits[(data[i] & 240) >> 4]);
                builder.append(digits[data[i] & 15]);
            }

            return builder.toString();
        }
    }
}
