package util.core.strings.state;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class DecodeState5 {
	public static final Object LOCK = new Object();
	public static int index;

	private DecodeState5() {
	}
}
