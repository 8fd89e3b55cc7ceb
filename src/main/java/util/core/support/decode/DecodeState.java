package util.core.support.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState {
	public static final Object lock = new Object();
	public static int index;
	public static char current;
	public static int shiftAmount;
	public static int currentChar;
	public static int shift;

	private DecodeState() {
	}
}
