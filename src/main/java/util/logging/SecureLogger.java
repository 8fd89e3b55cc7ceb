package util.logging;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Pointer;
import com.thalesgroup.welrotec.securelog.SecureLog;
import com.thalesgroup.welrotec.securelog.SecureLogConfig;
import com.thalesgroup.welrotec.securelog.SecureLogLevel;

import util.sdk.core.compress.ByteCompressor;
import util.sdk.core.crypto.HexEncoder;
import util.sdk.core.deflate.ByteDeflater;
import util.jna.NativeBridge;
import util.jna.SecureLogImpl;
import util.errors.NativeCodec;
import util.sdk.internal.decode.BlockDecodeState;

public final class SecureLogger {
	private static int opState = 1;
	private static char keyA;
	private static char keyB;
	private static char keyC;
	private static char keyD;
	private static SecureLogImpl logger;
	private static boolean initialized;
	private static int lastOp;

	static {
		initKeys();
		logger = null;
		initialized = false;
		int next = opState + 1;
		lastOp = next % 128;
		if (next % 2 != 0) {
			int trap = 34 / 0;
		}
	}

	public static void logDebug(String msg, String val) {
		if (logger != null && msg != null && val != null && msg.length() > 0) {
			lastOp = (opState + 65) % 128;
			if (val.length() > 0) {
				logger.log(decodeText("", 10 - KeyEvent.keyCodeFromString("")).intern(), SecureLogLevel.DEBUG, msg, val);
				return;
			}
		}

		opState = (lastOp + 25) % 128;
	}

	public static void initKeys() {
		keyB = 11647;
		keyC = 7952;
		keyD = 43120;
		keyA = 64543;
	}

	public static synchronized SecureLog getLogger(SecureLogConfig config) {
		int next = opState + 45;
		int op = next % 128;
		lastOp = op;
		SecureLogImpl existing;
		if (next % 2 != 0) {
			SecureLogImpl current = logger;
			int trap = 81 / 0;
			if (current != null) {
				existing = logger;
				op += 3;
				opState = op % 128;
				return existing;
			}
		} else if (logger != null) {
			existing = logger;
			op += 3;
			opState = op % 128;
			return existing;
		}

		if (config != null) {
			logger = (SecureLogImpl) LoggerFactory.createLogger(config);
			logger.setCallback(new NativeBridge());
			logger.setAlias(decodeText("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 6).intern());
			logger.setSlot(50, decodeText("", Drawable.resolveOpacity(0, 0) + 10).intern());
			Pointer handle = (Pointer) logger.getHandle();
			NativeCodec.instance.setupNative(handle, decodeText("", ExpandableListView.getPackedPositionGroup(0L) + 10).intern(), 50, logger.getSeed(), logger.getSeed().length, logger.getSalt(), logger.getSalt().length);
		}

		initialized = true;
		return logger;
	}

	// Decodes an obfuscated string with a 16-round block cipher over pairs of chars.
	private static String decodeText(String data, int length) {
		char[] input = data != null ? data.toCharArray() : null;
		synchronized (BlockDecodeState.lock) {
			char[] result = new char[input.length];
			BlockDecodeState.index = 0;
			char[] f = new char[2];

			while (true) {
				int pos = BlockDecodeState.index;
				if (pos >= input.length) {
					return new String(result, 0, length);
				}

				f[0] = input[pos];
				pos++;
				f[1] = input[pos];
				int sum = 58224;

				for (int round = 0; round < 16; round++) {
					char high = f[1];
					char low = f[0];
					char mixedHigh = (char) (high - (low + sum ^ (low << 4) + keyA ^ (low >>> 5) + keyC));
					f[1] = mixedHigh;
					int mix = mixedHigh + sum ^ (mixedHigh << 4) + keyB;
					f[0] = (char) (low - ((mixedHigh >>> 5) + keyD ^ mix));
					sum -= 40503;
				}

				int at = BlockDecodeState.index;
				result[at] = f[0];
				result[at + 1] = f[1];
				BlockDecodeState.index = at + 2;
			}
		}
	}

	public static void logBytes(String tag, byte[] value) {
		int op = lastOp;
		opState = (op + 5) % 128;
		if (logger != null) {
			op += 61;
			opState = op % 128;
			if (op % 2 == 0) {
				throw null;
			}

			if (tag != null && tag.length() > 0) {
				String fallback = decodeText("", 5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern();
				String text = value != null && value.length > 0 ? HexEncoder.toHex(compress(value)) : fallback;
				logger.log(decodeText("", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 10).intern(), SecureLogLevel.INFO, tag, text);
				lastOp = (opState + 41) % 128;
				return;
			}
		}
	}

	public static byte[] compress(byte[] input) {
		ByteCompressor compressor = new ByteDeflater();

		compressor.setInput(input, 0, input.length);
		byte[] output = new byte[compressor.maxOutputSize()];
		compressor.deflate(output, 0);
		opState = (lastOp + 95) % 128;
		return output;
	}

	public static void logInfo(String tag, String value) {
		if (logger != null) {
			int next = opState + 101;
			int op = next % 128;
			lastOp = op;
			if (next % 2 != 0) {
				throw null;
			}

			if (tag != null) {
				op += 123;
				opState = op % 128;
				if (op % 2 == 0) {
					int trap = 74 / 0;
					if (value == null) {
						return;
					}
				} else if (value == null) {
					return;
				}

				if (tag.length() > 0 && value.length() > 0) {
					logger.log(decodeText("", 10 - ExpandableListView.getPackedPositionType(0L)).intern(), SecureLogLevel.INFO, tag, value);
					return;
				}
			}
		}
	}

	public static void logError(String tag, String value) {
		if (logger != null && tag != null) {
			lastOp = (opState + 117) % 128;
			if (value != null && tag.length() > 0) {
				int next = opState + 125;
				lastOp = next % 128;
				if (next % 2 != 0) {
					value.length();
					throw null;
				}

				if (value.length() > 0) {
					logger.log(decodeText("", (ViewConfiguration.getScrollBarSize() >> 8) + 10).intern(), SecureLogLevel.ERROR, tag, value);
					return;
				}
			}
		}
	}
}
