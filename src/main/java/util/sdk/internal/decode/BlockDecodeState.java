package util.sdk.internal.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class BlockDecodeState {
	public static final Object lock = new Object();
	public static int index;

	private BlockDecodeState() {
	}
}
