package util.wallet.codec.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class PairCipherState {
	public static final Object lock = new Object();
	public static int index;
	public static char first;
	public static char second;
	public static int firstRow;
	public static int firstCol;
	public static int secondRow;
	public static int secondCol;

	private PairCipherState() {
	}
}
