package util.app.codec.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState5 {
	public static final Object lock = new Object();
	public static int EMPTY;
	public static char stateCounterSaved;
	public static int stateCounter;
	public static int index;

	private DecodeState5() {
	}
}
