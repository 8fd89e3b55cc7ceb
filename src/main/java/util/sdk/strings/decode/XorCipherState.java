package util.sdk.strings.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class XorCipherState {
	public static final Object lock = new Object();
	public static int index;

	private XorCipherState() {
	}
}
