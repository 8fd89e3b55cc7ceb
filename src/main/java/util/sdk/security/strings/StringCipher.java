package util.sdk.security.strings;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class StringCipher {
	public static final Object lock = new Object();
	public static char[] prepare(long key, char[] chars, int seed) {
		return chars == null ? null : chars.clone();
	}
	public static int position;
	public static int offset;

	private StringCipher() {
	}
}
