package at.privatra.sdk.token.hms;

/**
 * Thrown when the encrypted shared preferences cannot be initialized, read or written.
 */
final class SecurePreferencesException extends Exception
{
	public SecurePreferencesException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying exception as the cause.
	 */
	public SecurePreferencesException(String message, Exception wrappedException)
	{
		super(message, wrappedException);
	}
}
