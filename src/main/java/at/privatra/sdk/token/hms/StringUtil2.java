/*
 * Starts a StringBuilder that already holds the given text, ready for chained appends.
 */
package at.privatra.sdk.token.hms;

public final class StringUtil2 {
    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder().append(s);
    }
}
