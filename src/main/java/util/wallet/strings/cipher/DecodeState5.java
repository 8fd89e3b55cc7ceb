package util.wallet.strings.cipher;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState5 {
	public static final Object lock = new Object();
	public static int index;
	public static char current;
	public static char previous;
	public static int counter;

	private DecodeState5() {
	}
}
