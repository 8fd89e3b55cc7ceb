package util.crypto.core.base;

// Input not aligned to the block size or too short.
public class DataLengthException extends util.core.crypto.error.DataLengthException {
    public DataLengthException(String message) {
        super(message);
    }
}
