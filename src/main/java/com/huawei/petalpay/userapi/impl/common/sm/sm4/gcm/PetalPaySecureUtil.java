package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;

import java.security.SecureRandom;

public class PetalPaySecureUtil {

    private static final String TAG = "PetalPaySecureUtil";

    /**
     * Returned by split for null, empty or failing input, so split never returns null.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * The generated secure random object is not empty
     */
    public static SecureRandom generateSecureRandom() {
        EncryptUtil.i(true);
        // The generated secure random object is not empty.
        return EncryptUtil.c();
    }

    /**
     * Null and zero-length arrays both count as empty.
     */
    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /**
     * If the rip parameter is true, the capillary carriage return character is determined. The default is false.
     * This parameter returns true when characters such as '\t\n\r\u0020' are present.
     *
     * @param charSequence charSequence
     * @param rip          can't be null
     * @return if it is empty, return true, otherwise false
     */
    public static boolean isEmpty(CharSequence charSequence, boolean rip) {
        if (TextUtils.isEmpty(charSequence)) {
            return true;
        }

        // With rip, whitespace-only text such as " \t\n" also counts as empty, since trim strips
        // characters up to U+0020.
        if (rip) {
            // Check the carriage return character.
            return TextUtils.isEmpty(charSequence.toString().trim());
        }
        return false;

    }


    /**
     * Generate secure random byte
     */
    public static byte[] generateSecureRandom(int length) {
        EncryptUtil.i(true);
        byte[] random = EncryptUtil.d(length);

        // A null or short result becomes an empty array, never a partial one; callers must check
        // for length 0.
        if (random == null || random.length < length) {
            random = new byte[0];
            LogPetalPay.error("generateSecureRandom, " +
                    "The security random number is empty or contains less than 16 bytes.", false);
        }

        return random;
    }

    /**
     * Generate secure random hex string
     */
    public static String generateSecureRandomStr(int length) {
        return HexUtil.b(generateSecureRandom(length));
    }

    /**
     * Security Base64 decoding can prevent exceptions from causing process crashes.
     */
    public static byte[] secureBase64Decode(String str, int flags) {
        byte[] data = null;
        try {
            // Malformed input is logged and null returned instead of an exception reaching the
            // caller.
            data = Base64.decode(str, flags);
        } catch (IllegalArgumentException e) {
            LogPetalPay.error(TAG, "secureBase64Decode IllegalArgumentException");
        }

        return data;
    }

    /**
     * Determine Null and catch Exception
     */
    public static String[] split(String path, String separator) {
        if (path == null) {
            return EMPTY_STRING_ARRAY;
        }

        if (path.length() == 0) {
            return EMPTY_STRING_ARRAY;
        }

        try {
            // The separator is a regular expression, so "." or "|" must be escaped; an invalid
            // pattern returns the empty array. Trailing empty strings are dropped.
            return path.split(separator);
        } catch (Exception e) {
            LogPetalPay.error(TAG, "split error");
        }

        return EMPTY_STRING_ARRAY;
    }
}
