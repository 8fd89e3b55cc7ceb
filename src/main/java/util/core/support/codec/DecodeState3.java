package util.core.support.codec;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState3 {
	public static final Object lock = new Object();
	public static int key;
	public static int pos;

	private DecodeState3() {
	}
}
