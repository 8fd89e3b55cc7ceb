/*
 * Reads signing certificates from an APK file or an installed package, compares raw byte arrays
 * and formats SHA-256 certificate fingerprints. The fingerprint methods go through
 * getPackageSignature, then sha256FingerPrint, then toHexFingerPrint. Failures come back as an
 * empty array or null rather than as exceptions, so callers must check for those.
 */
package com.huawei.hvi.ability.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hvi.ability.component.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 签名处理类。
 */
public final class ApkSignUtils {
    public static final String TAG = "ApkSignUtils";

    private ApkSignUtils() {
    }

    /**
     * 获取Apk文件签名
     *
     * @param filePath filepath
     * @return byte[]
     */
    @SuppressWarnings({"PMD.AvoidPrintStackTrace", "PMD.PreserveStackTrace", "PMD.AvoidCatchingGenericException"})
    public static byte[] getApkFileSignature(String filePath) {
        // A missing file gives an empty array, the same result as every other failure in this
        // method.
        if (!FileUtils.isFileExists(filePath)) {
            return new byte[0];
        }
        JarFile jarFile = null;
        InputStream is = null;

        try {
            jarFile = new JarFile(filePath);

            // Only the manifest entry is checked, and its signer stands for the whole APK.
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            if (jarEntry == null) {
                return new byte[0];
            }

            byte[] readBuffer = new byte[1024 * 4];
            is = new BufferedInputStream(jarFile.getInputStream(jarEntry));
            // The bytes are discarded. The entry must be read to its end before getCertificates
            // returns the verified signers; otherwise it returns null.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                Logger.d(TAG, "read jarEntry");
            }

            Certificate[] certificates = jarEntry.getCertificates();
            if (ArrayUtils.isEmpty(certificates)) {
                return new byte[0];
            }

            // Only the first certificate is used, and its DER encoding is returned.
            X509Certificate x509Certificate = (X509Certificate) certificates[0];
            return x509Certificate == null ? new byte[0] : x509Certificate.getEncoded();

        } catch (IOException e) {
            Logger.e(TAG, e);
            return new byte[0];
        } catch (Exception e) {
            // Also catches runtime errors, such as a SecurityException from a failed signature
            // check or a ClassCastException for a non-X.509 certificate. Both turn into an empty
            // array.
            Logger.e(TAG, e);
            return new byte[0];
        } finally {
            CloseUtils.close(jarFile);
            CloseUtils.close(is);
        }
    }

    /**
     * 获取包的签名
     *
     * @param context     context对象
     * @param packageName 获取签名文件的包名（一般是安全验证端）
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        // 存放签名数据
        byte[] signatureKey = new byte[0];

        // context is dereferenced without a check, so callers must pass a non-null one. The
        // fingerprint methods here check it first.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return new byte[0];
        }

        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (!ArrayUtils.isEmpty(signatures)) {
                // Only the first signer is kept. An unknown package leaves signatureKey empty
                // through the catch below.
                signatureKey = signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getPackageSignature NameNotFoundException");
        }

        return signatureKey;
    }

    public static boolean compareByteArray(byte[] sourceKey, byte[] destKey) {
        // Empty or null on either side returns false, so two empty signatures never match. {1,2}
        // against {1,2} returns true.
        if (ArrayUtils.isEmpty(sourceKey) || ArrayUtils.isEmpty(destKey)) {
            return false;
        }

        if (sourceKey.length != destKey.length) {
            return false;
        }

        for (int i = 0; i < sourceKey.length; i++) {
            if (sourceKey[i] != destKey[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * get SHA256 signature by uid
     *
     * @param context context
     * @param uid     uid
     * @return SHA256 string
     */
    public static String getSHA256FingerPrintByUid(Context context, int uid) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // A shared uid can map to several packages, and only the first is fingerprinted.
        String[] packageNames = packageManager.getPackagesForUid(uid);
        if (ArrayUtils.isEmpty(packageNames)) {
            return null;
        }
        return sha256FingerPrint(getPackageSignature(context, packageNames[0]));
    }

    /**
     * get SHA256 signature by package name
     *
     * @param context     context
     * @param packageName packageName
     * @return SHA256 string
     */
    public static String getSHA256FingerPrintByPackageName(Context context, String packageName) {
        if (context == null) {
            return null;
        }
        return sha256FingerPrint(getPackageSignature(context, packageName));
    }

    private static String sha256FingerPrint(byte[] signature) {
        if (ArrayUtils.isEmpty(signature)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(signature);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(inputStream);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
            // The digest covers the whole encoded certificate.
            byte[] publicKey = messageDigest.digest(cert.getEncoded());
            return toHexFingerPrint(publicKey);
        } catch (CertificateException e) {
            Logger.e(TAG, e);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e);
        } finally {
            CloseUtils.close(inputStream);
        }
        // Reached only after a parse or digest error.
        return null;
    }

    private static String toHexFingerPrint(byte[] publicKey) {
        if (ArrayUtils.isEmpty(publicKey)) {
            return "";
        }
        StringBuilder hexString = new StringBuilder(publicKey.length * 2);
        for (int i = 0; i < publicKey.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255. Byte -1 becomes "ff", and 10
            // becomes "a", which is padded below to "0a".
            String appendString = Integer.toHexString(0xFF & publicKey[i]);
            int len = appendString.length();
            if (len == 1) {
                appendString = "0" + appendString;
            }
            if (len > 2) {
                appendString = appendString.substring(len - 2, len);
            }
            hexString.append(StringUtils.str2UpperCase(appendString));
            // Colons go only between pairs, so a 32-byte digest gives 32 pairs and 31 colons, 95
            // characters in all.
            if (i < publicKey.length - 1) {
                hexString.append(':');
            }
        }
        return hexString.toString();
    }
}
