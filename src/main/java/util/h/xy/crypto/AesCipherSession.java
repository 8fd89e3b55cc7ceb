package util.h.xy.crypto;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import util.crypto.aead.AeadParameters;
import util.core.strings.state.DecodeState4;

// Holds key material for one cipher session and derives the session key from it.
public final class AesCipherSession implements KeySource {
	private int keySizeBits;
	private byte[] keyBytes;
	private byte[] saltBytes;
	private byte[] ivBytes;
	private static int ROUND_OFFSET = 70;
	private static int stateA = 1;
	private static int stateB;
	private static char[] charTable = {};
	private static boolean useFirstTable = true;
	private static boolean useSecondTable = true;

	// Clears the key material.
	@Override
	public void release() {
		stateA = (stateB + 77) % 128;

		keySizeBits = 0;
		wipeAll(keyBytes, ivBytes, saltBytes);
		keyBytes= null;
		ivBytes= null;
		saltBytes= null;
		int check = stateA + 123;
		stateB = check % 128;
		if (check % 2 != 0) {
			throw null;
		}
	}

	private void wipeAll(byte[] ... retVal) {
		int check = stateA + 11;
		stateB = check % 128;
		int count = (check % 2 != 0) ? 1 : 0;
		for (int ndx = count; ndx < retVal.length; ndx++) {
			byte[] val = retVal[ndx];
			wipe(val);
			stateB = (stateA + 125) % 128;
		}
	}

	// Overwrites every byte of an array with its first byte.
	private byte[] wipe(byte[] value) {
		int state = (stateB + 79) % 128;
		stateA = state;
		if (value != null) {
			int check = state + 31;
			stateB = check % 128;
			if (check % 2 != 0) {
				int blank = value.length;
				throw null;
			}
			if (value.length > 0) {
				state += 113;
				stateB = state % 128;
				Arrays.fill(value, value[0]);
				stateB = (stateA + 5) % 128;
			}
		}
		return null;
	}

	// Derives keySizeBits / 8 bytes from the held key material.
	@Override
	public byte[] getKey() {
		byte[] output = null;
		util.core.security.hash.HashWrapper floatBuffer =
				new util.core.security.hash.HashWrapper(new util.core.security.engine.ZlibCompressor());
		util.core.security.derive.ByteDeriver s = new util.core.security.derive.ByteDeriver(
				floatBuffer);
		s.init(AeadParameters.create(keyBytes, ivBytes, saltBytes));
		output = new byte[keySizeBits / 8];
		s.doFinal(output, 0, output.length);
		int check = stateB + 13;
		stateA = check % 128;
		if (check % 2 == 0) {
			throw null;
		}
		return output;
	}

	public AesCipherSession(int keySize, byte[] cpred, byte[] ivStr, byte[] saltStr) {
		if ((keySize == 0) || (cpred == null) || (ivStr == null) || (saltStr == null)) {
			throw new IllegalArgumentException(decodeText(null, 126 - TextUtils.lastIndexOf("", '0', 0), null, "").intern());
		} else {
			this.keySizeBits = keySize;
			this.keyBytes = cpred.clone();
			this.ivBytes = ivStr.clone();
			this.saltBytes = saltStr.clone();
		}
	}

	// Maps each source element, read back to front, through the character table.
	private static String decodeText(String value, int offset, int[] buf, String prefix) {
		char[] chars = value != null? value.toCharArray() : (char[])(Object) value;
		byte[] bytes;
		try {
			bytes = prefix != null? prefix.getBytes("ISO-8859-1") : (byte[])(Object) prefix;
		} catch (UnsupportedEncodingException e) {
			throw rethrow(e);
		}
		synchronized (DecodeState4.LOCK) {
			char[] sourceTable = charTable;
			char[] buffer;
			int rot = ROUND_OFFSET;
			String retVal = null;
			if (useFirstTable) {
				DecodeState4.length = bytes.length;
				buffer = new char[DecodeState4.length];
				DecodeState4.index = 0;
				while (DecodeState4.index < DecodeState4.length) {
					buffer[DecodeState4.index] = (char) (sourceTable[bytes[DecodeState4.length - 1 - DecodeState4.index] + offset] - rot);
					DecodeState4.index++;
				}
				retVal = new String(buffer);
			} else if (useSecondTable) {
				DecodeState4.length = chars.length;
				buffer = new char[DecodeState4.length];
				DecodeState4.index = 0;
				while (DecodeState4.index < DecodeState4.length) {
					buffer[DecodeState4.index] = (char) (sourceTable[chars[DecodeState4.length - 1 - DecodeState4.index] - offset] - rot);
					DecodeState4.index++;
				}
				retVal = new String(buffer);
			} else {
				DecodeState4.length = buf.length;
				buffer = new char[DecodeState4.length];
				DecodeState4.index = 0;
				while (DecodeState4.index < DecodeState4.length) {
					buffer[DecodeState4.index] = (char) (sourceTable[buf[DecodeState4.length - 1 - DecodeState4.index] - offset] - rot);
					DecodeState4.index++;
				}
				retVal = new String(buffer);
			}
			return retVal;
		}
	}

	// Throws any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
