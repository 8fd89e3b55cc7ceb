package util.crypto.aead;

import android.text.TextUtils;
import util.security.crypto.ArrayCopier;
import util.crypto.engine.core.AeadParameterSpec;
import util.crypto.text.codec.StringCipher;

public final class AeadParameters implements AeadParameterSpec {
	private static int controlRound = 1;
	private static long decodeKey = -63192651090416788L;
	private static int controlIndex;
	private final byte[] key;
	private final byte[] associatedData;
	private final int tagLength;
	private final byte[] nonce;
	private final boolean encrypt;

	public static AeadParameters create(byte[] key, byte[] nonce, byte[] associatedData) {
		AeadParameters db = new AeadParameters(key, nonce, associatedData, -1, false);
		int next = controlRound + 23;
		controlIndex = next % 128;
		if (next % 2 != 0)
			throw null;
		return db;
	}

	public byte[] getKey() {
		int index = controlIndex = (controlRound + 21) % 128;
		byte[] db = key;
		controlRound = (index + 39) % 128;
		return db;
	}

	// Decodes an obfuscated embedded string.
	private static String decodeString(String input, int seed) {
		char[] data = input != null ? input.toCharArray() : null;
		synchronized (StringCipher.LOCK) {
			char[] output = StringCipher.decryptChars(decodeKey, data, seed);

			StringCipher.index = 4;

			while (true) {
				if (StringCipher.index < output.length) {
					StringCipher.counter = StringCipher.index - 4;
					output[StringCipher.index] = (char) (output[StringCipher.index] ^ output[StringCipher.index % 4]
							^ StringCipher.counter * decodeKey);
					StringCipher.index++;
					continue;
				} else {
					break;
				}
			}

			return new String(output, 4, output.length - 4);
		}
	}

	private AeadParameters(byte[] key, byte[] nonce, byte[] associatedData, int tagLen, boolean intention) {
		if (key == null)
			throw new IllegalArgumentException(decodeString("", TextUtils.getTrimmedLength("")).intern());
		else
			this.key = ArrayCopier.copy(key);

		if (associatedData == null)
			this.associatedData = new byte[0];
		else
			this.associatedData = ArrayCopier.copy(associatedData);

		tagLength = tagLen;

		if (nonce == null)
			this.nonce = new byte[0];
		else
			this.nonce = ArrayCopier.copy(nonce);

		encrypt = intention;
	}

	public byte[] getNonce() {
		int index = controlIndex;
		int next = index + 83;
		controlRound = next % 128;
		if (next % 2 == 0)
			throw null;
		byte[] db = nonce;
		index += 73;
		controlRound = index % 128;
		return db;
	}

	public byte[] getAssociatedData() {
		int next = controlRound + 119;
		controlIndex = next % 128;
		byte[] db;
		if (next % 2 != 0) {
			db = ArrayCopier.copy(associatedData);
			int trap = 79 / 0;
		} else {
			db = ArrayCopier.copy(associatedData);
		}
		controlIndex = (controlRound + 19) % 128;
		return db;
	}

	public boolean isEncrypt() {
		int round = controlRound;
		int next = round + 31;
		controlIndex = next % 128;
		if (next % 2 != 0)
			throw null;
		boolean db = encrypt;
		round += 49;
		controlIndex = round % 128;
		if (round % 2 != 0) {
			int trap = 10 / 0;
		}
		return db;
	}

	public int getTagLength() {
		int next = controlRound + 1;
		controlIndex = next % 128;
		int db;
		if (next % 2 != 0) {
			db = tagLength;
			int trap = 43 / 0;
		} else
			db = tagLength;
		return db;

	}
}
