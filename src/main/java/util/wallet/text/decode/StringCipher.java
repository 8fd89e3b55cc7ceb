package util.wallet.text.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class StringCipher {
	public static final Object LOCK = new Object();
	public static char[] shuffle(long key, char[] chars, int seed) {
		return chars == null ? null : chars.clone();
	}
	public static int pos;
	public static int shift;

	private StringCipher() {
	}
}
