package util.core.text.cipher;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherState3 {
	public static final Object lock = new Object();
	public static int index;
	public static char first;
	public static char second;
	public static int row1;
	public static int col1;
	public static int row2;
	public static int col2;

	private CipherState3() {
	}
}
