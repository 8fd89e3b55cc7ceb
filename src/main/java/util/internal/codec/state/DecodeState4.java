package util.internal.codec.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState4 {
	public static final Object lock = new Object();
	public static int length;
	public static int index;

	private DecodeState4() {
	}
}
