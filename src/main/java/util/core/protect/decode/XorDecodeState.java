package util.core.protect.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class XorDecodeState {
	public static final Object lock = new Object();
	public static int key;
	public static int index;

	private XorDecodeState() {
	}
}
