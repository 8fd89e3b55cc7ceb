package util.codec;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.Arrays;

import util.sdk.internal.decode.IndexDecodeState;

public final class ByteBlob {
	private static int auxState;
	private static int charShift = 82;
	private static int opState = 1;
	private static char[] keyChars = {'}', 'r', '\u007f'};
	private static boolean useBytes = true;
	private static boolean useChars = true;
	public final byte[] data;

	public ByteBlob(byte[] data, int start, int length) {
		this.data = new byte[length];
		System.arraycopy(data, start, this.data, 0, length);
	}

	public ByteBlob(int single) {
		this.data = new byte[]{(byte) single};
	}

	// Decodes an obfuscated string by reverse lookup in the key table.
	private static String decodeString(String raw, int offset, int[] indices, String fallback) {
		try {
			byte[] bytes = fallback != null ? fallback.getBytes("ISO-8859-1") : null;
			char[] chars = raw != null ? raw.toCharArray() : null;
			synchronized (IndexDecodeState.lock) {
				char[] keys = keyChars;
				int shift = charShift;
				if (useBytes) {
					char[] result = new char[IndexDecodeState.length = bytes.length];

					for (IndexDecodeState.index = 0; IndexDecodeState.index < IndexDecodeState.length; ++IndexDecodeState.index) {
						result[IndexDecodeState.index] = (char) (keys[bytes[IndexDecodeState.length - 1 - IndexDecodeState.index] + offset] - shift);
					}

					return new String(result);
				}

				if (useChars) {
					char[] result = new char[IndexDecodeState.length = chars.length];

					for (IndexDecodeState.index = 0; IndexDecodeState.index < IndexDecodeState.length; ++IndexDecodeState.index) {
						result[IndexDecodeState.index] = (char) (keys[chars[IndexDecodeState.length - 1 - IndexDecodeState.index] - offset] - shift);
					}

					return new String(result);
				}

				char[] result = new char[IndexDecodeState.length = indices.length];

				for (IndexDecodeState.index = 0; IndexDecodeState.index < IndexDecodeState.length; ++IndexDecodeState.index) {
					result[IndexDecodeState.index] = (char) (keys[indices[IndexDecodeState.length - 1 - IndexDecodeState.index] - offset] - shift);
				}

				return new String(result);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public boolean equals(Object obj) {
		opState = (auxState + 89) % 128;
		if (this == obj) {
			return true;
		}

		if (obj != null) {
			Class<?> type = obj.getClass();
			if (ByteBlob.class == type) {
				ByteBlob other = (ByteBlob) obj;
				boolean equal = Arrays.equals(data, other.data);
				int next = auxState + 25;
				opState = next % 128;
				if (next % 2 == 0) {
					throw null;
				}

				return equal;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		int next = auxState + 51;
		opState = next % 128;
		if (next % 2 == 0) {
			Arrays.hashCode(data);
			throw null;
		}

		int hash = Arrays.hashCode(data);
		opState = (auxState + 17) % 128;
		return hash;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		int offset;
		String encoded;
		if (hasFlag()) {
			auxState = (opState + 19) % 128;
			offset = TextUtils.getOffsetAfter("", 0) + 127;
			encoded = "";
		} else {
			offset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
			encoded = "";
		}

		StringBuilder prefixed = builder.append(decodeString(null, offset, null, encoded).intern());
		String text = prefixed.append(HexCodec.toHex(data, 0, data.length)).toString();
		opState = (auxState + 93) % 128;
		return text;
	}

	public boolean hasFlag() {
		int next = opState + 15;
		int state = next % 128;
		auxState = state;
		boolean set = false;
		if (next % 2 != 0 ? (data[0] & 0xf) != 0 : (data[0] & 0x20) != 0) {
			set = true;
		} else {
			state += 105;
			opState = state % 128;
		}

		return set;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
