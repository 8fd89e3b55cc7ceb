package util.crypto.text.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherState {
	public static int position;
	public static final Object lock = new Object();

	private CipherState() {
	}
}
