package util.error;

public final class CodedException extends Exception {
    private static int savedCode;
    private int code;
    private static int counter = 1;

    public CodedException(String message, int errorCode) {
        super(message);
        this.code = errorCode;
    }

    public CodedException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.code = errorCode;
    }

    public int getCode() {
        int temp = counter;
        int encoded = ((temp | 27) << 1) - (temp ^ 27);
        encoded %= 128;
        savedCode = encoded;
        int current = code;
        counter = ((encoded ^ 7) + ((encoded & 7) << 1)) % 128;
        return current;
    }
}
