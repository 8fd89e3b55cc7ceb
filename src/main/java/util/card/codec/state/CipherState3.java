package util.card.codec.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class CipherState3 {
	public static final Object lock = new Object();
	public static int index;
	public static char charA;
	public static char charB;
	public static int rowA;
	public static int colA;
	public static int rowB;
	public static int colB;

	private CipherState3() {
	}
}
