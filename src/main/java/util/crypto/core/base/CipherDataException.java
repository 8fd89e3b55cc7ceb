package util.crypto.core.base;

// Bad padding found by the block-cipher layer.
public class CipherDataException extends util.core.crypto.error.CipherDataException {
    public CipherDataException(String message) {
        super(message);
    }
}
