package util.sdk.decode.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState {
	public static final Object lock = new Object();
	public static int index;
	public static char value;
	public static int shift;

	private DecodeState() {
	}
}
