/*
 * Checked exception with only a message, raised for malformed JWT or claims input.
 */
package at.privatra.sdk.token.hms;

final class JwtException extends Exception {

    public JwtException(String message) {
        super(message);
    }
}
