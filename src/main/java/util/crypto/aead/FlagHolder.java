package util.crypto.aead;

import util.crypto.engine.core.CipherParameters;

public class FlagHolder implements CipherParameters {
	private static int controlIndex;
	boolean flag;
	private static int controlRound = 1;

	public boolean getFlag() {
		int round = controlRound;
		boolean db = flag;
		controlIndex = (((round | 0x27) << 1) - (round ^ 0x27)) % 128;
		return db;
	}

	public FlagHolder(boolean encrypt) {
		this.flag = encrypt;
	}

}
