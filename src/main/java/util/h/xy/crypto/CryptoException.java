package util.h.xy.crypto;

public final class CryptoException extends Exception {

	private static final long serialVersionUID = 940610965429121097L;

	private final int errorCode;

	public CryptoException(String message) {
		super(message);
		errorCode = -1;
	}

}
