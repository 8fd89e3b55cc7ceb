package at.privatra.sdk.token.hms;

public class BCTokenNoCardException extends BCTokenException {

    public BCTokenNoCardException() {
        super("No card found.");
    }
}
