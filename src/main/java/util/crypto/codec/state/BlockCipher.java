package util.crypto.codec.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class BlockCipher {
	private static final String HIDDEN = "hidden strings are not decoded";
	public static final Object lock = new Object();
	public static int index;
	public static int left;
	public static int right;
	public static void mixKey(int[] keys) {
		throw new UnsupportedOperationException(HIDDEN);
	}
	public static int round(int half) {
		throw new UnsupportedOperationException(HIDDEN);
	}

	private BlockCipher() {
	}
}
