/*
 * BCTokenException subtype carrying either the fixed message "Host not verified." or a
 * caller-supplied reason.
 */
package at.privatra.sdk.token.hms;

public class BCTokenHostNotVerifiedException extends BCTokenException {

    public BCTokenHostNotVerifiedException() {
        super("Host not verified.");
    }

    public BCTokenHostNotVerifiedException(String reason) {
        super(reason);
    }

}
