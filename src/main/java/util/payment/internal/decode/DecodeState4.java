package util.payment.internal.decode;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState4 {
	public static final Object stateCounterSaved = new Object();
	public static int stateCounter;
	public static int secondFlag;

	private DecodeState4() {
	}
}
