package util.core.text.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState5 {
	public static final Object lock = new Object();
	public static int EMPTY;
	public static char stateCounterSaved;
	public static int stateCounter;
	public static int position;

	private DecodeState5() {
	}
}
