package util.sdk.internal.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class PairDecodeState {
	public static final Object lock = new Object();
	public static int pos;
	public static char first;
	public static char second;
	public static int row1;
	public static int col1;
	public static int row2;
	public static int col2;

	private PairDecodeState() {
	}
}
