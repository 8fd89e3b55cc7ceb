package util.crypto.aead;

import util.crypto.engine.core.CipherParameters;

public final class CipherPacket implements CipherParameters {
	private static int controlRound = 1;
	private static int controlIndex = 0;
	private ByteSource source;
	private int offset;
	private byte[] tag;
	private byte[] nonce;

	public byte[] getNonce() {
		int index = controlIndex;
		byte[] db = nonce;
		int next = (index ^ 0x51) + ((index & 0x51) << 1);
		controlRound = next % 128;
		if (next % 2 == 0)
			throw null;
		return db;
	}

	public int getOffset() {
		int index = controlIndex;
		int db = offset;
		int next = index + 47;
		controlRound = next % 128;
		if (next % 2 == 0) {
			int trap = 43 / 0;
		}
		return db;
	}

	public byte[] getTag() {
		int round = controlRound;
		byte[] db = tag;
		controlIndex = ((round ^ 0x61) + ((round & 0x61) << 1)) % 128;
		return db;
	}

	public ByteSource getSource() {
		int index = controlIndex;
		ByteSource db = source;
		int next = index + 31;
		controlRound = next % 128;
		if (next % 2 == 0) {
			int trap = 48 / 0;
		}
		return db;
	}

	public CipherPacket(ByteSource source, int offset, byte[] nonce, byte[] tag) {
		this.source = source;
		this.nonce = nonce;
		this.offset = offset;
		this.tag = tag;
	}
}
