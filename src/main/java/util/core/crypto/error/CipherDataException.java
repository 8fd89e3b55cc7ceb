package util.core.crypto.error;

// Cipher input (padding, tag) that does not decrypt; the other CipherDataException forms extend it.
public class CipherDataException extends Exception {
    public CipherDataException(String message) {
        super(message);
    }
}
