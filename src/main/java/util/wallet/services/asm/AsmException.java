package util.wallet.services.asm;

// Failure of the secure enrollment module.
public class AsmException extends RuntimeException {
    public AsmException(String message) {
        super(message);
    }

    public AsmException(String message, Throwable cause) {
        super(message, cause);
    }
}
