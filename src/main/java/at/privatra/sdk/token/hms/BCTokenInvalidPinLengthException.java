/*
 * BCTokenException subtype carrying either the fixed message "Invalid pin length." or a
 * caller-supplied reason.
 */
package at.privatra.sdk.token.hms;

public class BCTokenInvalidPinLengthException extends BCTokenException {

    public BCTokenInvalidPinLengthException() {
        super("Invalid pin length.");
    }

    public BCTokenInvalidPinLengthException(String reason) {
        super(reason);
    }

}
