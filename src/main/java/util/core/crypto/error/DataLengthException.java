package util.core.crypto.error;

// Input or output buffer of the wrong length; the other forms extend it.
public class DataLengthException extends RuntimeException {
    public DataLengthException(String message) {
        super(message);
    }
}
