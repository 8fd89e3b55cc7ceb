package util.crypto.core.base;

// Output buffer too short.
public class OutputLengthException extends DataLengthException {
    public OutputLengthException(String message) {
        super(message);
    }
}
