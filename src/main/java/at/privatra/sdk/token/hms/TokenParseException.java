package at.privatra.sdk.token.hms;

/** A server answer could not be read into the SDK's objects. */
public class TokenParseException extends Exception {

    public TokenParseException(Throwable cause) {
        super(cause);
    }
}
