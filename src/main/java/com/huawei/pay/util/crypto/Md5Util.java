/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, or an empty
 * string for empty input or when the digest cannot be computed.
 */
package com.huawei.pay.util.crypto;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5Util class
 */
@Deprecated
public class Md5Util {
    public static final String TAG = "Md5Util";

    /**
     * Static monitor shared by all callers, so hashing runs one call at a time across threads.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * @param str str
     * @return Md5 String
     */
    @Deprecated
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.errorWithFlagRaw(TAG, "Md5Util md5 string is null", false);
            return "";
        }

        synchronized (LOCK) {
            MessageDigest md = null;
            byte[] bt = null;
            try {
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(str.getBytes("UTF-8"));
                bt = md.digest();
            } catch (UnsupportedEncodingException e1) {
                LogC.errorWithFlagRaw(TAG, "md5 UnsupportedEncodingException", false);
            } catch (NoSuchAlgorithmException e) {
                LogC.errorWithFlagRaw(TAG, "md5 UnsupportedEncodingException", false);
            }

            // bt stays null when either exception is caught, giving the same empty result as empty
            // input.
            if (null == bt) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            sb.setLength(0);

            for (int i = 0; i < bt.length; i++) {
                // Masking turns a signed byte into 0..255, and values below 16 get a leading zero,
                // so each byte yields exactly two characters: 0x0A becomes "0a", and the 16-byte
                // digest becomes 32 characters.
                int temp = bt[i] & 0x000000FF;
                if (temp < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(temp));
            }

            return sb.toString();
        }
    }
}
