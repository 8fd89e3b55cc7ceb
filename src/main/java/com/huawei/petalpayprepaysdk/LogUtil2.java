/*
 * Formats log lines and writes them under the fixed Android tag "petalpay_sdk", with optional
 * masking of the message. formatLog builds the text, and both log methods pass it to
 * android.util.Log, skipping empty messages.
 */
package com.huawei.petalpayprepaysdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogUtil2 {
    /**
     * Each character is tested alone against this pattern, so it matches a single digit, an ASCII
     * letter, '|' or a CJK ideograph. Any other character, such as '-' or a space, is never
     * masked.
     */
    public static final Pattern maskPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    public static void logError(String tag, String message, Throwable throwable, boolean isConfidential) {
        if (TextUtils.isEmpty("petalpay_sdk") || TextUtils.isEmpty(message)) {
            return;
        }
        Log.e("petalpay_sdk", formatLog(tag, message, null, isConfidential), null);
    }

    public static void logInfo(String tag, String message, boolean isConfidential) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("petalpay_sdk", formatLog(tag, message, null, isConfidential));
        }
    }

    /**
     * Builds "tag + four spaces + message + four spaces + throwable message", leaving out each
     * part that is empty or null.
     */
    public static String formatLog(String tag, String message, Throwable throwable, boolean isConfidential) {
        StringBuilder stringBuilder = new StringBuilder(256);
        String tagIndent = "    ";
        if (!TextUtils.isEmpty(tag)) {
            stringBuilder.append(tag).append(tagIndent);
        }
        if (!TextUtils.isEmpty(message)) {
            if (isConfidential && !TextUtils.isEmpty(message)) {
                // every second letter, digit or CJK character is masked
                int start = 1;
                int len = message.length();
                // A one-character message is replaced entirely by "*".
                if (start == len) {
                    message = String.valueOf('*');
                } else {
                    StringBuilder result = new StringBuilder(len);
                    for (int i = 0; i < len; i++) {
                        char c = message.charAt(i);
                        Matcher matcher = maskPattern.matcher(String.valueOf(c));
                        if (matcher.matches()) {
                            // Traced on "ab-12": 'a' is kept and 'b' is masked. '-' is copied
                            // without advancing the count, then '1' is kept and '2' is masked,
                            // giving "a*-1*".
                            if (start % 2 == 0) {
                                c = '*';
                            }
                            start++;
                        }
                        result.append(c);
                    }
                    message = result.toString();
                }
            }
            stringBuilder.append(message);
        }

        if (throwable != null) {
            stringBuilder.append(tagIndent).append(throwable.getMessage());
        }
        return stringBuilder.toString();
    }
}
