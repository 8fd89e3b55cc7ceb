/*
 * Strips whitespace and the characters \ / : * ? " < > | from a name, so "my file?.txt" becomes
 * "myfile.txt".
 */
package com.huawei.hms.hbm;

import java.util.regex.Pattern;

public class FileNameSanitizer {
    public static final Pattern INVALID_CHARS_PATTERN = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");

    public static String removeInvalidChars(String inputFileName) {
        return INVALID_CHARS_PATTERN.matcher(inputFileName).replaceAll("");
    }

    public static String sanitizeFileName(String inputFileName) {
        return removeInvalidChars(inputFileName);
    }
}
