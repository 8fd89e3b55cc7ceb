package util.lib.core.cipher;

// Data that the cipher engine cannot process.
public class CipherDataException extends util.core.crypto.error.CipherDataException {
    public CipherDataException(String message) {
        super(message);
    }
}
