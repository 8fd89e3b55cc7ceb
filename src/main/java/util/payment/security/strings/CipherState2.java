package util.payment.security.strings;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherState2 {
	public static final Object lock = new Object();
	public static int index;
	public static char lastValue;

	private CipherState2() {
	}
}
