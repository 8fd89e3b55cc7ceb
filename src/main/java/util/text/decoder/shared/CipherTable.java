package util.text.decoder.shared;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherTable {
	public static int index;
	public static final Object lock = new Object();

	private CipherTable() {
	}
}
