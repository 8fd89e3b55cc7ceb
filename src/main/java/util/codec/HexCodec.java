package util.codec;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import util.sdk.internal.decode.PairDecodeState;

public final class HexCodec {
	private static char pad;
	private static int counter;
	private static char[] scratch;
	private static final char[] hexDigits;
	static final byte[] nibbleTable;
	private static int stateIndex;

	static {
		stateIndex = 1;
		initTables();
		int digit = 0;
		float complexToFloat = TypedValue.complexToFloat(0);
		long elapsedRealtime = SystemClock.elapsedRealtime();
		hexDigits = decodeText((byte) (35 - (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1))), "", 17 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1))).intern().toCharArray();
		nibbleTable = new byte[128];
		stateIndex = (counter + 109) % 128;

		for (; digit < 10; ++digit) {
			stateIndex = (counter + 95) % 128;
			HexCodec.nibbleTable[digit + 48] = (byte) digit;
			byte value = (byte) (digit + 10);
			HexCodec.nibbleTable[digit + 65] = value;
			HexCodec.nibbleTable[digit + 97] = value;
		}

	}

	public static String toHexString(byte[] data) {
		int next = stateIndex + 1;
		counter = next % 128;
		int parity = next % 2;

		String hex = toHex(data, 0, data.length);
		counter = (stateIndex + 37) % 128;
		return hex;
	}

	public static void initTables() {
		scratch = new char[]{};
		pad = 5;
	}

	// Decodes an obfuscated string with a pair substitution over the table, then an xor mask.
	private static String decodeText(byte offset, String data, int length) {
		char[] input = data != null ? data.toCharArray() : null;
		String decoded;
		synchronized (PairDecodeState.lock) {
			char[] table = scratch;
			char rowSize = pad;
			char[] result = new char[length];
			int pairedLength;
			if (length % 2 != 0) {
				pairedLength = length - 1;
				result[pairedLength] = (char) (input[pairedLength] - offset);
			} else {
				pairedLength = length;
			}

			if (pairedLength > 1) {
				PairDecodeState.pos = 0;

				while (PairDecodeState.pos < pairedLength) {
					PairDecodeState.first = input[PairDecodeState.pos];
					PairDecodeState.second = input[PairDecodeState.pos + 1];
					if (PairDecodeState.first == PairDecodeState.second) {
						result[PairDecodeState.pos] = (char) (PairDecodeState.first - offset);
						result[PairDecodeState.pos + 1] = (char) (PairDecodeState.second - offset);
					} else {
						PairDecodeState.row1 = PairDecodeState.first / rowSize;
						PairDecodeState.col1 = PairDecodeState.first % rowSize;
						PairDecodeState.row2 = PairDecodeState.second / rowSize;
						PairDecodeState.col2 = PairDecodeState.second % rowSize;
						if (PairDecodeState.col1 == PairDecodeState.col2) {
							PairDecodeState.row1 = (PairDecodeState.row1 + rowSize - 1) % rowSize;
							PairDecodeState.row2 = (PairDecodeState.row2 + rowSize - 1) % rowSize;
							int firstIndex = PairDecodeState.row1 * rowSize + PairDecodeState.col1;
							int secondIndex = PairDecodeState.row2 * rowSize + PairDecodeState.col2;
							result[PairDecodeState.pos] = table[firstIndex];
							result[PairDecodeState.pos + 1] = table[secondIndex];
						} else if (PairDecodeState.row1 == PairDecodeState.row2) {
							PairDecodeState.col1 = (PairDecodeState.col1 + rowSize - 1) % rowSize;
							PairDecodeState.col2 = (PairDecodeState.col2 + rowSize - 1) % rowSize;
							int firstIndex = PairDecodeState.row1 * rowSize + PairDecodeState.col1;
							int secondIndex = PairDecodeState.row2 * rowSize + PairDecodeState.col2;
							result[PairDecodeState.pos] = table[firstIndex];
							result[PairDecodeState.pos + 1] = table[secondIndex];
						} else {
							int firstIndex = PairDecodeState.row1 * rowSize + PairDecodeState.col2;
							int secondIndex = PairDecodeState.row2 * rowSize + PairDecodeState.col1;
							result[PairDecodeState.pos] = table[firstIndex];
							result[PairDecodeState.pos + 1] = table[secondIndex];
						}
					}

					PairDecodeState.pos += 2;
				}
			}

			for (int i = 0; i < length; ++i) {
				result[i] ^= 0x359a;
			}

			decoded = new String(result);
		}

		return decoded;
	}

	public static String toSpacedHex(byte[] data, int offset, int length) {
		StringBuilder builder = new StringBuilder();
		long threadTime = SystemClock.currentThreadTimeMillis();
		builder.append(decodeText((byte) (15 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1))), "", Color.red(0) + 1).intern());
		builder.append(length);
		builder.append(decodeText((byte) (109 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "", View.resolveSizeAndState(0, 0, 0) + 3).intern());

		int index = offset;
		int count = 0;
		while (index < offset + length) {
			int state = (counter + 67) % 128;
			stateIndex = state;
			byte value = data[index];
			if (count % 4 == 0) {
				state += 17;
				counter = state % 128;
				byte shift;
				int separatorLength;
				if (state % 2 != 0) {
					shift = (byte) (16 << View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.UNSPECIFIED));
					float fraction = TypedValue.complexToFraction(0, 2.0F, 1.0F);
					separatorLength = 4 << (fraction > 1.0F ? 1 : (fraction == 1.0F ? 0 : -1));
				} else {
					shift = (byte) (29 - View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
					separatorLength = (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1)) + 2;
				}

				builder.append(decodeText(shift, "", separatorLength).intern());
			} else {
				builder.append(' ');
			}

			builder.append(hexDigits[(value & 0xf0) >>> 4]);
			builder.append(hexDigits[value & 0xf]);
			++index;
			++count;
		}

		return builder.toString();
	}

	public static String toHex(byte[] data, int offset, int length) {
		int state = stateIndex = (counter + 1) % 128;
		char[] out = new char[length * 2];
		counter = (state + 23) % 128;
		int pos = 0;

		for (int i = offset; i < offset + length; ++i) {
			byte value = data[i];
			out[pos++] = hexDigits[(value & 0xf0) >>> 4];
			out[pos++] = hexDigits[value & 0xf];
		}

		return new String(out);
	}

	public static String toSpacedHexString(byte[] data) {
		int next = counter + 15;
		stateIndex = next % 128;
		int parity = next % 2;

		return toSpacedHex(data, 0, data.length);
	}
}
