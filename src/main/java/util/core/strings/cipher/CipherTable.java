package util.core.strings.cipher;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherTable {
	public static final Object LOCK = new Object();
	public static int position;
	public static final Object lock = new Object();

	private CipherTable() {
	}
}
