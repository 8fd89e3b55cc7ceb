package util.core.codec.decoders;

// Shared state of the hidden-string routines in the files that use it; no text is decoded here.
public final class ShiftRotateState {
	public static final Object lock = new Object();
	public static int index;
	public static char current;
	public static int rotation;

	private ShiftRotateState() {
	}
}
