package com.huawei.petalpay;

/**
 * StringBuilder helper.
 *
 */
public final class StringBuilderUtil {
    /**
     * generate new StringBuilder
     * Get an instance of a string
     *
     * @param str String
     * @return StringBuilder
     */
    public static StringBuilder newBuilder(String str) {
        // A null str appends the text "null" instead of failing.
        return new StringBuilder().append(str);
    }
}
