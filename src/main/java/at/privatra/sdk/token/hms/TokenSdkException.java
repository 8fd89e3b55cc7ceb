package at.privatra.sdk.token.hms;

/**
 * Checked exception for keystore and certificate failures in this package. The cause carries the
 * underlying exception.
 */
final class TokenSdkException extends Exception {

    /**
     * Instantiates a new Token sdk exception with the specified detail message.
     *
     * @param message The detailed message describing the error that occurred.
     */
    TokenSdkException(String message) {
        super(message);
    }

    /**
     * Instantiates a new Token sdk exception with the specified detail message and
     * cause.
     *
     * @param message   The detailed message describing the error that occurred.
     * @param throwable The original inner exception.
     */
    TokenSdkException(String message, Exception throwable) {
        super(message, throwable);
    }
}
