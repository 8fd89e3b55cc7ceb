package util.wallet.payment.keystore;

// Failure to open the payment key store.
public class KeyStoreAccessException extends RuntimeException {
    public KeyStoreAccessException(String message) {
        super(message);
    }

    public KeyStoreAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
