package at.privatra.sdk.token.hms;

public class BCTokenNotAllowedException extends BCTokenException {

    public BCTokenNotAllowedException() {
        super("Operation not allowed.");
    }
}
