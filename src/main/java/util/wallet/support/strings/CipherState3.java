package util.wallet.support.strings;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherState3 {
	public static final Object lock = new Object();
	public static int index;
	public static char first;
	public static char second;
	public static int firstRow;
	public static int firstColumn;
	public static int secondRow;
	public static int secondColumn;

	private CipherState3() {
	}
}
