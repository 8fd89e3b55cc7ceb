package util.sdk.text.cipher;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherTable {
	public static final Object lock = new Object();
	public static int pos;

	private CipherTable() {
	}
}
