package util.internal.text.cipher;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherState {
	public static final Object lock = new Object();
	public static int index;
	public static int state;

	private CipherState() {
	}
}
