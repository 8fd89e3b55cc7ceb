package util.crypto.aead;

import util.crypto.engine.core.CipherParameters;

public class ByteSource implements CipherParameters {
	private static int controlIndex;
	private byte[] data;
	private static int controlRound = 1;

	public byte[] getData() {
		int index = controlIndex;
		int round = controlRound = ((index ^ 0x35) + ((index & 0x35) << 1)) % 128;
		byte[] db = data;
		int next = round + 41;
		controlIndex = next % 128;
		if (next % 2 != 0) {
			int trap = 31 / 0;
		}
		return db;
	}

	public ByteSource(byte[] foreignBuffer, int offset, int length) {
		data = new byte[length];
		System.arraycopy(foreignBuffer, offset, data, 0, length);
	}

	public ByteSource(byte[] copy) {
		this(copy, 0, copy.length);
	}
}
