/*
 * Joins two strings in order, left followed by right.
 */
package at.privatra.sdk.token.hms;

public final class StringConcat {

    /**
     * Concatenates two given Strings.
     */
    public static String concat(String left, String right) {
        return left + right;
    }
}
