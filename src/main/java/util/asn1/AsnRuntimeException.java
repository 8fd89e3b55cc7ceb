package util.asn1;

// Failure while reading ASN.1 data lazily.
public class AsnRuntimeException extends IllegalStateException {
    public AsnRuntimeException(String message) {
        super(message);
    }

    public AsnRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
