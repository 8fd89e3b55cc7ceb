package util.crypto.strings.cipher;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherTable {
	public static final Object lock = new Object();
	public static int position;

	private CipherTable() {
	}
}
