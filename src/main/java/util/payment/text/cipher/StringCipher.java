package util.payment.text.cipher;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class StringCipher {
	public static final Object lock = new Object();
	public static char[] decipher(long key, char[] chars, int seed) {
		return chars == null ? null : chars.clone();
	}
	public static int cursor;
	public static int keyIndex;

	private StringCipher() {
	}
}
