package util.crypto.aead;

public final class OffsetByteSource extends ByteSource {
	private static int controlRound = 1;
	private static int controlIndex = 0;
	private int offset;

	public int getOffset() {
		int round = controlRound;
		int next = ((round | 0x49) << 1) - (round ^ 0x49);
		controlIndex = next % 128;
		if (next % 2 != 0)
			throw null;
		return offset;
	}

	public OffsetByteSource(byte[] copy, int offset) {
		super(copy);
		this.offset = offset;
	}
}
