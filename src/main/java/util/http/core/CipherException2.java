package util.http.core;

// Failure of the AES helper, with an error code where one is known.
public class CipherException2 extends Exception {
    private final int code;

    public CipherException2(String message) {
        this(message, 0);
    }

    public CipherException2(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
