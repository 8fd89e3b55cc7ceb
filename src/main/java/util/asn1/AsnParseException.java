package util.asn1;

// Malformed ASN.1 stream.
public class AsnParseException extends IllegalStateException {
    public AsnParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
