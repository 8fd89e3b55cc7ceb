package util.internal.codec.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState5 {
	public static final Object lock = new Object();
	public static int pointer;
	public static char current;
	public static char previous;
	public static int counter;

	private DecodeState5() {
	}
}
