package util.card.codec.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherState2 {
	public static final Object lock = new Object();
	public static int index;
	public static char state;
	public static int counter;
	public static char lastChar;

	private CipherState2() {
	}
}
