package util.sdk.internal.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class IndexDecodeState {
	public static final Object lock = new Object();
	public static int length;
	public static int index;

	private IndexDecodeState() {
	}
}
