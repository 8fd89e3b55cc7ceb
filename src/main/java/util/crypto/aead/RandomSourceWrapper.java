package util.crypto.aead;

import java.security.SecureRandom;
import util.crypto.engine.core.CipherParameters;

public final class RandomSourceWrapper implements CipherParameters {
	private static int controlRound = 1;
	private static int controlIndex;
	private SecureRandom random;
	private CipherParameters source;

	public RandomSourceWrapper(CipherParameters source, SecureRandom random) {
		this.random = random;
		this.source = source;
	}

	public SecureRandom getRandom() {
		int index = controlIndex;
		SecureRandom db = random;
		controlRound = (((index | 0x39) << 1) - (index ^ 0x39)) % 128;
		return db;
	}

	public CipherParameters getSource() {
		int round = controlRound;
		int next = ((round | 0x7D) << 1) - (round ^ 0x7D);
		int index = next % 128;
		controlIndex = index;
		if (next % 2 != 0)
			throw null;
		CipherParameters db = source;
		controlRound = ((index ^ 0x13) + ((index & 0x13) << 1)) % 128;
		return db;
	}

}
