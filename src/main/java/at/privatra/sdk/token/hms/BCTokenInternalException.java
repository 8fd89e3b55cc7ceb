/*
 * BCTokenException subtype carrying either the fixed message "Internal Exception." or a
 * caller-supplied reason.
 */
package at.privatra.sdk.token.hms;

public class BCTokenInternalException extends BCTokenException {

    public BCTokenInternalException() {
        super("Internal Exception.");
    }

    public BCTokenInternalException(String reason) {
        super(reason);
    }

}
