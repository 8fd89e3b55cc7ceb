/*
 * Builds request parameters from the running app: a channel id looked up by package name, a
 * XOR-then-encode transform, a CRC-64 checksum string, the SHA-1 of an app's signing certificate,
 * and an install check. The static initializer fills the CRC table and the channel map when the
 * class loads. crc64Hex depends on the table and getChannelId on the map.
 */
package com.unionpay.huaweipayintl.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

public final class CommonUtils2
{
    /**
     * Holds 256 entries, one per byte value, and is filled once in the static block.
     */
    private static long[] crcTable;
    private static HashMap<String, String> channelIds;

    public static String getChannelId(final Context context) {
        final String packageName2 = DeviceUtils.getPackageName2(context);
        final String s = CommonUtils2.channelIds.get(packageName2);
        // A package that is absent from the map, or a null name, falls back to "1000", because the
        // map holds no null key.
        if (TextUtils.isEmpty(s)) {
            return "1000";
        }
        return s;
    }

    public static String getSignatureHash(final Context ctx, final String pkgName) {
        // SHA-1 of the first signing certificate, as 40 uppercase hex digits. Failures are
        // printed and null is returned.
        final PackageManager pm = ctx.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        // Only the first entry of signatures is hashed, so any further signers do not affect the
        // result.
        final byte[] rawCert = pkgInfo.signatures[0].toByteArray();
        final ByteArrayInputStream stream = new ByteArrayInputStream(rawCert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        }
        catch (CertificateException ex2) {
            ex2.printStackTrace();
            return null;
        }
        X509Certificate x509Cert = null;
        try {
            x509Cert = (X509Certificate) cf.generateCertificate(stream);
        }
        catch (CertificateException ex3) {
            ex3.printStackTrace();
            return null;
        }
        String hexString = null;
        try {
            final byte[] publicKey = MessageDigest.getInstance("SHA1").digest(x509Cert.getEncoded());
            hexString = toColonHex(publicKey);
        }
        catch (NoSuchAlgorithmException | CertificateEncodingException ex4) {
            ex4.printStackTrace();
            return null;
        }
        // Colons are stripped from the colon-joined pairs that toColonHex produces.
        return hexString.replaceAll(":", "");
    }

    // XORs the string's bytes with the key "cmd" repeated to the string's length
    public static String xorEncode(final String s) {
        final StringBuilder sb = new StringBuilder();
        // For a 7-character string, two full copies of "cmd" plus "c" give a 7-character key.
        for (int i = 0; i < s.length() / 3; ++i) {
            sb.append("cmd");
        }
        for (int j = 0; j < s.length() % 3; ++j) {
            sb.append("cmd".charAt(j));
        }
        final byte[] bytes = s.getBytes();
        final byte[] bytes2 = sb.toString().getBytes();
        final byte[] array = new byte[s.length()];
        for (int k = 0; k < bytes.length; ++k) {
            array[k] = (byte)(bytes[k] ^ bytes2[k]);
        }
        return ByteEncoder.encode(array);
    }

    public static String crc64Hex(final String s) {
        long n = 0L;
        // Null or empty input skips the loop and returns "0".
        if (s != null && s.length() != 0) {
            final byte[] array = new byte[s.length() * 2];
            int n2 = 0;
            for (final char c : s.toCharArray()) {
                // Each char contributes its low byte and then its high byte, so "A" becomes the
                // bytes 0x41, 0x00.
                array[n2++] = (byte)(c & '\u00ff');
                array[n2++] = (byte)(c >> 8);
            }
            // The register starts at -1, and each byte selects a table entry by XOR with the
            // register's low 8 bits; Long.toHexString prints the result as unsigned, without
            // leading zeros.
            n = -1L;
            for (int j = 0; j < array.length; ++j) {
                n = (n >> 8 ^ CommonUtils2.crcTable[(array[j] ^ (int)n) & 0xFF]);
            }
        }
        return Long.toHexString(n);
    }

    private static String toColonHex(final byte[] array) {
        final StringBuilder sb = new StringBuilder(array.length * 2);
        for (int i = 0; i < array.length; ++i) {
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the
            // last two digits are kept; a single digit such as "a" is padded to "0a".
            String s = Integer.toHexString(array[i]);
            final int length = s.length();
            if (length == 1) {
                s = "0" + s;
            }
            String s2;
            if (length > 2) {
                s2 = s.substring(length - 2, length);
            }
            else {
                s2 = s;
            }
            sb.append(s2.toUpperCase());
            // A colon goes between pairs only, never after the last one.
            if (i < array.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static boolean isPackageInstalled(final Context ctx, final String pkgName) {
        // A null or empty name returns false without querying PackageManager.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            ctx.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    // Builds the CRC-64 lookup table
    static {
        CommonUtils2.crcTable = new long[256];
        // The channel map is also created here, so getChannelId depends on this block too.
        CommonUtils2.channelIds = new ChannelIdMap();
        for (int i = 0; i < 256; ++i) {
            long n = i;
            for (int j = 0; j < 8; ++j) {
                // Each of the 8 steps shifts right by one bit and XORs in the fixed constant when
                // the bit shifted out was 1.
                final int n2 = (int)n & 0x1;
                n >>= 1;
                if (n2 != 0) {
                    n ^= -7661587058870466123L;
                }
            }
            CommonUtils2.crcTable[i] = n;
        }
    }


}
