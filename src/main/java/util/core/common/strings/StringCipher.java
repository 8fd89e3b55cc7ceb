package util.core.common.strings;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class StringCipher {
	public static final Object LOCK = new Object();
	public static char[] prepare(long key, char[] chars, int seed) {
		return chars == null ? null : chars.clone();
	}
	public static int index;
	public static int position;

	private StringCipher() {
	}
}
