/*
 * Token exception that carries a numeric error code; the message-only constructor sets the code to
 * -1.
 */
package at.privatra.sdk.token.hms;

public class BCTokenFingerprintException extends BCTokenException {
	public int errorCode;

	public BCTokenFingerprintException(String message) {
		this(-1, message);
	}

	public BCTokenFingerprintException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
