/*
 * Base checked exception for token errors, optionally wrapping the underlying cause.
 */
package at.privatra.sdk.token.hms;

public class BCTokenException extends Exception {
	public BCTokenException(String message) {
		super(message);
	}

	public BCTokenException(String message, Throwable originalThrowable) {
		super(message, originalThrowable);
	}
}
