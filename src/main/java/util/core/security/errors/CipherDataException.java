package util.core.security.errors;

// Failed GCM tag or data check.
public class CipherDataException extends util.core.crypto.error.CipherDataException {
    public CipherDataException(String message) {
        super(message);
    }
}
