package util.sdk.core.session;

// Failure to encrypt or decrypt session entries.
public class CipherException extends RuntimeException {
    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
