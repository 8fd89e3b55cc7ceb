package at.privatra.sdk.token.hms;

public class BCTokenNoNetworkException extends BCTokenException {

    public BCTokenNoNetworkException() {
        super("No network connection.");
    }
}
