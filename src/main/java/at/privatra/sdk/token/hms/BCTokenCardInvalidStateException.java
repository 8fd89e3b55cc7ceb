/*
 * Token exception for an invalid card state; it uses a default message when none is given.
 */
package at.privatra.sdk.token.hms;

public class BCTokenCardInvalidStateException extends BCTokenException {
    public BCTokenCardInvalidStateException() {
        super("Invalid card state.");
    }

    public BCTokenCardInvalidStateException(String message) {
        super(message);
    }
}
