package util.codec3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import util.bytes.ByteUtils;
import util.security.core.codec.KeyCodec;
import util.h.xy.crypto.AesCipherSession;
import util.h.xy.crypto.CryptoException;
import util.h.xy.crypto.GcmCipher;
import util.h.xy.crypto.MaskedKey;
import util.h.xy.crypto.SetupException;
import util.security.strings.decode.DecodeState4;

/**
 * Stores encrypted values in SharedPreferences under a randomly generated
 * per-file secret key.
 */
public class SecurePrefs {

	private static char[] lookupChars;
	private static boolean useFirstTable;
	private static int lookupOffset;
	private static boolean useSecondTable;
	public static int modeFlag;
	private static int flowCounter = 1;
	public static byte[] decodeTable = null;
	private final static byte[] prefix;
	private final static String className;
	private static int flowIndex;

	private byte[] secretKey;
	private SharedPreferences prefs;
	private Lock lock = new ReentrantLock();
	private MaskedKey keySource;
	private Context context;
	private String prefsName;
	private final String prefsKeyName;

	static {
		initLookup();
		initDecodeTable();
		prefix = new byte[]{};
		className = SecurePrefs.class.getName();
		flowIndex = (flowCounter + 115) % 128;
	}

	private void loadOrCreateKey() {
		int state = flowIndex + 103;
		flowCounter = state % 128;
		if (state % 2 == 0) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		} else {
			prefs = context.getSharedPreferences(prefsName, 0);
		}

		//load key from prefs
		byte[] prefsKeyData = loadBase64(prefsKeyName);
		if (prefsKeyData != null && prefsKeyData.length != 0) {
			KeyCodec.keyToHex(prefsKeyData);
			secretKey = (byte[]) prefsKeyData.clone();
			return;
		}

		//auto generate secret key
		clear();
		prefsKeyData = new byte[16];
		SecureRandom random;
		try {
			byte tableByte = decodeTable[12];
			random = (SecureRandom) Class.forName(decodeString(tableByte, tableByte, decodeTable[10]))
					.getDeclaredConstructor().newInstance();
		} catch (Throwable e) {
			Throwable t = e.getCause();
			if (t != null) throw rethrow(t);
			throw rethrow(e);
		}
		random.nextBytes(prefsKeyData);

		//save key to prefs
		saveBase64(prefsKeyName, prefsKeyData);
		KeyCodec.keyToHex(prefsKeyData);
		flowIndex = (flowCounter + 95) % 128;
		secretKey = (byte[]) prefsKeyData.clone();
	}

	public static void initLookup() {
		lookupOffset = 222;
		lookupChars = new char[]{};
		useFirstTable = true;
		useSecondTable = true;
	}

	public static void initDecodeTable() {
		int index = flowCounter = (flowIndex + 79) % 128;
		decodeTable = new byte[]{};
		modeFlag = 169;
		flowIndex = (index + 11) % 128;
	}

	private byte[] decrypt(final byte[] data) throws CryptoException {
		flowIndex = (flowCounter + 9) % 128;
		if (data != null) {
			KeyCodec.keyToHex(data);
		}
		byte[] intKey = null;
		byte[] SYMMETRIC_KEY = null;
		AesCipherSession symKey = null;
		byte[] result;

		try {
			intKey = keySource.getKey();
			SYMMETRIC_KEY = buildKey();

			KeyCodec.keyToHex(SYMMETRIC_KEY);
			KeyCodec.keyToHex(secretKey);

			//set key via cipher session
			symKey = new AesCipherSession(256, intKey, secretKey, SYMMETRIC_KEY);
			ByteUtils.wipe(intKey);

			GcmCipher cipher = new GcmCipher();
			cipher.setKeySource(symKey);
			result = cipher.decrypt(data);
		} finally {
			wipe(intKey);
			wipe(SYMMETRIC_KEY);
			if (symKey != null) {
				symKey.release();
			}
		}
		flowCounter = (flowIndex + 53) % 128;
		return result;
	}

	private static String decodeString(byte count, short seed, int start) {
		int value = 106 - seed * 3;
		byte[] table = decodeTable;
		int pos = start + 4;
		int length = count * 4;
		byte[] out = new byte[length + 26];
		int last = length + 25;
		int index;
		if (table == null) {
			flowIndex = (flowCounter + 101) % 128;
			value = last + -pos - 3;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			out[index] = (byte) value;
			pos++;
			if (index == last) {
				String result = new String(out, 0);
				flowIndex = (flowCounter + 29) % 128;
				return result;
			}
			index++;
			byte next = table[pos];
			flowIndex = (flowCounter + 5) % 128;
			value = value + -next - 3;
		}
	}

	public void clear() {
		flowCounter = (flowIndex + 7) % 128;
		try {
			//lock and delete every key in the preferences
			lock.lock();
			SharedPreferences.Editor editor = prefs.edit();
			Iterator<String> iterator = prefs.getAll().keySet().iterator();
			while (iterator.hasNext()) {
				flowCounter = (flowIndex + 1) % 128;
				editor.remove(iterator.next());
				editor.commit();
			}
		} finally {
			lock.unlock();
		}
	}

	public byte[] getValue(final byte[] key) throws SetupException {
		//load retrieved cipher value
		byte[] cdata = loadRaw(key);
		byte[] decrypted;
		if (cdata != null) {
			flowIndex = (flowCounter + 67) % 128;
			try {
				decrypted = decrypt(cdata);
			} catch (final CryptoException e) {
				throw new SetupException(e.getMessage());
			}
		} else {
			decrypted = null;
		}
		int state = flowCounter + 113;
		flowIndex = state % 128;
		if (state % 2 != 0) {
			throw null;
		}
		return decrypted;
	}

	private void saveBase64(String key, byte[] data) {
		int state = flowCounter + 7;
		flowIndex = state % 128;
		if (state % 2 != 0) {
			throw null;
		}
		if (key != null && data != null) {
			KeyCodec.keyToHex(data);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, KeyCodec.keyToHex(data));
			editor.commit();
		}
		int next = flowCounter + 37;
		flowIndex = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	private byte[] loadBase64(String key) {
		flowCounter = (flowIndex + 71) % 128;
		byte[] data = null;
		String cstr = prefs.getString(key, null);
		if (cstr != null) {
			flowCounter = (flowIndex + 29) % 128;
			if (!cstr.isEmpty()) {
				data = KeyCodec.fromHex(cstr);
				KeyCodec.keyToHex(data);
				flowCounter = (flowIndex + 113) % 128;
			}
		}
		return data;
	}

	private byte[] encrypt(final byte[] data) throws CryptoException {
		KeyCodec.keyToHex(data);
		byte[] intKey = null;
		byte[] SYMMETRIC_KEY = null;
		AesCipherSession symKey = null;
		byte[] result;

		try {
			intKey = keySource.getKey();
			SYMMETRIC_KEY = buildKey();

			KeyCodec.keyToHex(SYMMETRIC_KEY);
			KeyCodec.keyToHex(secretKey);

			//set key via cipher session
			symKey = new AesCipherSession(256, intKey, secretKey, SYMMETRIC_KEY);
			ByteUtils.wipe(intKey);

			GcmCipher cipher = new GcmCipher();
			cipher.setKeySource(symKey);
			result = cipher.encrypt(data);
			ByteUtils.wipe(data);
		} catch (Throwable e) {
			KeyCodec.keyToHex(data);
			wipe(intKey);
			wipe(SYMMETRIC_KEY);
			if (symKey != null) {
				symKey.release();
				flowIndex = (flowCounter + 93) % 128;
			}
			KeyCodec.keyToHex(data);
			throw e;
		}

		KeyCodec.keyToHex(data);
		wipe(intKey);
		wipe(SYMMETRIC_KEY);
		int state = flowIndex + 119;
		flowCounter = state % 128;
		if (state % 2 == 0) {
			symKey.release();
			int trap = 92 / 0;
		} else {
			symKey.release();
		}
		KeyCodec.keyToHex(data);
		return result;
	}

	private void storeRaw(byte[] key, byte[] cdata) {
		flowIndex = (flowCounter + 37) % 128;
		try {
			lock.lock();
			SharedPreferences.Editor e = prefs.edit();
			KeyCodec.keyToHex(key);
			KeyCodec.keyToHex(cdata);
			e.putString(KeyCodec.keyToHex(key), KeyCodec.keyToHex(cdata));
			e.commit();
		} finally {
			lock.unlock();
		}
		flowIndex = (flowCounter + 89) % 128;
	}

	public void putValue(final byte[] key, final byte[] data) throws SetupException {
		int state = flowCounter + 1;
		flowIndex = state % 128;
		if (state % 2 != 0) {
			int trap = 28 / 0;
		}
		if (key == null) return;

		if (data != null) {
			byte[] cdata;
			try {
				//encrypt data
				cdata = encrypt(data);
			} catch (final CryptoException e) {
				throw new SetupException(e.getMessage());
			}
			if (cdata == null) {
				return;
			}
			int next = flowIndex + 41;
			flowCounter = next % 128;
			KeyCodec.keyToHex(key);
			KeyCodec.keyToHex(cdata);
			storeRaw(key, cdata);
			if (next % 2 != 0) {
				return;
			}
			throw null;
		}
	}

	private byte[] buildKey() {
		flowCounter = (flowIndex + 13) % 128;
		byte[] tag = new byte[]{0};
		byte[] secondaryKey = null;
		byte[] lengthBytes = null;
		byte[] key;

		try {
			secondaryKey = KeyCodec.fromHex(
					lookupString(null, Color.argb(0, 0, 0, 0) + 127, null, "").intern());
			lengthBytes = encodeIntInto(256, new byte[4]);

			//layout: prefix | tag | secondary key | length
			key = new byte[prefix.length + secondaryKey.length + lengthBytes.length + 1];
			System.arraycopy(prefix, 0, key, 0, prefix.length);
			int index = prefix.length;
			System.arraycopy(tag, 0, key, index, 1);
			index += 1;
			System.arraycopy(secondaryKey, 0, key, index, secondaryKey.length);
			System.arraycopy(lengthBytes, 0, key, index + secondaryKey.length, lengthBytes.length);
		} finally {
			//wipe any remaining sensitive data
			wipeAll(secondaryKey, lengthBytes, tag);
		}

		int state = flowIndex + 17;
		flowCounter = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
		return key;
	}

	private byte[] wipe(byte[] key) {
		if (key != null) {
			int state = flowCounter + 105;
			flowIndex = state % 128;
			if (state % 2 != 0) {
				throw null;
			}
			if (key.length > 0) {
				//overwrite every byte with the first one
				Arrays.fill(key, key[0]);
				flowCounter = (flowIndex + 15) % 128;
			}
		}
		flowIndex = (flowCounter + 77) % 128;
		return null;
	}

	private byte[] loadRaw(byte[] key) {
		int state = flowCounter + 35;
		flowIndex = state % 128;
		byte[] cdata = null;
		if (state % 2 != 0) {
			int trap = 45 / 0;
		}
		if (key == null) {
			return cdata;
		}
		KeyCodec.keyToHex(key);
		String cstr = prefs.getString(KeyCodec.keyToHex(key), null);
		if (cstr != null) {
			flowCounter = (flowIndex + 105) % 128;
			if (!cstr.isEmpty()) {
				cdata = KeyCodec.fromHex(cstr);
				KeyCodec.keyToHex(cdata);
			}
		}
		return cdata;
	}

	private byte[] encodeIntInto(int integer, byte[] dest) {
		int state = (flowIndex + 13) % 128;
		flowCounter = state;
		if (dest != null) {
			state += 117;
			flowIndex = state % 128;
			if (dest.length >= 4) {
				//little-endian
				dest[0] = (byte) (integer);
				dest[1] = (byte) (integer >> 8);
				dest[2] = (byte) (integer >> 16);
				dest[3] = (byte) (integer >> 24);
				return dest;
			}
		}
		throw new IllegalArgumentException(
				lookupString(null, 127 - (KeyEvent.getMaxKeyCode() >> 16), null, "").intern());
	}

	private static String lookupString(String chars, int offset, int[] codes, String encoded) {
		byte[] bytes;
		try {
			bytes = encoded != null ? encoded.getBytes("") : null;
		} catch (Throwable e) {
			throw rethrow(e);
		}
		char[] charData = chars != null ? chars.toCharArray() : null;
		synchronized (DecodeState4.monitor) {
			char[] table = lookupChars;
			int shift = lookupOffset;
			if (useFirstTable) {
				char[] out = new char[DecodeState4.length = bytes.length];
				DecodeState4.index = 0;
				while (DecodeState4.index < DecodeState4.length) {
					int pos = DecodeState4.index;
					out[pos] = (char) (table[bytes[DecodeState4.length - 1 - pos] + offset] - shift);
					DecodeState4.index = pos + 1;
				}
				return new String(out);
			}
			if (useSecondTable) {
				char[] out = new char[DecodeState4.length = charData.length];
				DecodeState4.index = 0;
				while (DecodeState4.index < DecodeState4.length) {
					int pos = DecodeState4.index;
					out[pos] = (char) (table[charData[DecodeState4.length - 1 - pos] - offset] - shift);
					DecodeState4.index = pos + 1;
				}
				return new String(out);
			}
			char[] out = new char[DecodeState4.length = codes.length];
			DecodeState4.index = 0;
			while (DecodeState4.index < DecodeState4.length) {
				int pos = DecodeState4.index;
				out[pos] = (char) (table[codes[DecodeState4.length - 1 - pos] - offset] - shift);
				DecodeState4.index = pos + 1;
			}
			return new String(out);
		}
	}

	private void wipeAll(byte[]... keys) {
		flowCounter = (flowIndex + 59) % 128;
		for (byte[] key : keys) {
			wipe(key);
			flowIndex = (flowCounter + 27) % 128;
		}
	}

	public SecurePrefs(Context ctx, String prefsname, MaskedKey key) {
		keySource = key;
		context = ctx;
		prefsName = prefsname;
		prefsKeyName = KeyCodec.keyToHex(prefsname.getBytes());

		//load or create secret key for this object
		loadOrCreateKey();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
