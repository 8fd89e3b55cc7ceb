package util.h.xy.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import util.bytes.ByteUtils;
import util.crypto.bytes.HexCodec;
import util.core.strings.state.DecodeState5;

// Keeps values encrypted in SharedPreferences under hex-encoded tags.
public class SecurePrefs {

	private static final String ownerClassName;
	private static int stateCounter;
	private static int opCounter;

	private SharedPreferences prefs;
	private Lock lock = new ReentrantLock();
	private final String storageKey;
	private byte[] salt;
	
	private MaskedKey keySource;
	private String prefsName;
	private Context context;

	private static final byte[] header;

	private static char keyA;
	private static char keyB;
	private static char keyC;
	private static char keyD;

	public static int defaultLimit;
	public static byte[] emptyBytes;

	static {
		stateCounter = 1;
		emptyBytes = null;
		initCharKeys();
		initDefaults();
		header = new byte[]{};
		ownerClassName = SecurePrefs.class.getName();
		int check = opCounter + 23;
		stateCounter = check % 128;
		if (check % 2 == 0) {
			throw null;
		}
	}

	public static void initCharKeys() {
		keyB = (char) 30012;
		keyA = (char) 6492;
		keyD = (char) 29384;
		keyC = (char) 21805;
	}

	public static void initDefaults() {
		int holdStates;
		holdStates = stateCounter;
		emptyBytes = new byte[]{};
		defaultLimit = 150;
		opCounter = (holdStates + 41) % 128;
	}

	// Rebuilds a string from the byte table; the arguments select its length, table offset and first value.
	private static String decodeString(int length, byte offset, short start) {
		int check = opCounter + 97;
		stateCounter = check % 128;
		int parity = check % 2;
		int pos = -1;
		byte[] out;
		done: {
			int value;
			int tableIndex;
			byte[] table;
			int acc;
			int limit;
			first: {
				if (parity == 0) {
					value = 100 % (start + 3);
					tableIndex = offset + 11;
					int scaled = 2 / length;
					table = emptyBytes;
					out = new byte[scaled + 40];
					acc = scaled + 119;
					if (table == null) {
						pos = -1;
						limit = acc;
						break first;
					}
				} else {
					value = 106 - start * 2;
					tableIndex = offset * 2 + 4;
					int scaled = length * 2;
					table = emptyBytes;
					out = new byte[scaled + 26];
					acc = scaled + 25;
					if (table == null) {
						pos = -1;
						limit = acc;
						break first;
					}
				}
				pos++;
				out[pos] = (byte) value;
				if (pos == acc) {
					break done;
				}
				byte next = table[tableIndex];
				limit = acc;
				acc = value;
				value = next;
			}
			while (true) {
				tableIndex++;
				acc = acc + -value - 3;
				opCounter = (stateCounter + 101) % 128;
				pos++;
				out[pos] = (byte) acc;
				if (pos == limit) {
					break;
				}
				value = table[tableIndex];
			}
		}
		return new String(out, 0);
	}
	
	// Encrypts a value with a session built from the masked key, the salt and a seed blob.
	private byte[] encrypt(byte[] unknownKey) throws CryptoException {
		HexCodec.toHex(unknownKey);
		byte[] aliasSeed = null;
		byte[] aliasKey = null;
		AesCipherSession cipherSession = null;
		byte[] output;
		
		try {
			aliasKey = keySource.getKey();
			aliasSeed = generateSeedBlob();
			
			HexCodec.toHex(aliasSeed);
			HexCodec.toHex(salt);
			
			cipherSession = new AesCipherSession(256, aliasKey, salt, aliasSeed);
			ByteUtils.wipe(aliasKey);
			
			GcmCipher gcmCipher = new GcmCipher();
			gcmCipher.setKeySource(cipherSession);
			
			output = gcmCipher.encrypt(unknownKey);
			
			ByteUtils.wipe(unknownKey);
		} catch (Throwable e) {
			HexCodec.toHex(unknownKey);
			wipe(aliasKey);
			wipe(aliasSeed);
			if (cipherSession != null) {
				cipherSession.release();
				opCounter = (stateCounter + 111) % 128;
			}
			HexCodec.toHex(unknownKey);
			throw e;
		}
		HexCodec.toHex(unknownKey);
		wipe(aliasKey);
		wipe(aliasSeed);
		opCounter = (stateCounter + 51) % 128;
		cipherSession.release();
		HexCodec.toHex(unknownKey);
		return output;
	}

	// Loads the stored salt, or creates and stores a random one.
	private void loadOrCreateSeed() {
		byte[] seed;
		
		opCounter = (stateCounter + 33) % 128;
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		
		seed = readRaw(storageKey);
		
		if (seed != null && seed.length != 0) {
			HexCodec.toHex(seed);
		} else {
			clear();
			seed = new byte[16];
			stateCounter = (opCounter + 1) % 128;

			// The random source class is looked up by a decoded name.
			SecureRandom random;
			try {
				byte tableByte = emptyBytes[12];
				random = (SecureRandom) Class.forName(decodeString(tableByte, tableByte, tableByte))
						.getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw rethrow(cause);
				}
				throw rethrow(e);
			}
			random.nextBytes(seed);

			putRaw(storageKey, seed);
			HexCodec.toHex(seed);
		}
		
		salt = (byte[]) seed.clone();
	}
	
	// Reads and decrypts the value stored under the given tag; null if there is none.
	public byte[] decrypt(final byte[] alias) throws SetupException {
		
		byte[] retVal = loadEncrypted(alias);
		byte[] q;
		
		if (retVal != null) {
			opCounter = (stateCounter + 77) % 128;
			try {
				q = encryptRaw(retVal);
			} catch (CryptoException e) {
				throw new SetupException(e.getMessage());
			}
		} else {
			q = null;
		}

		opCounter = (stateCounter + 19) % 128;
		return q;
	}
	
	// Removes the entry stored under the hex form of the given tag.
	public void remove(byte[] key) {
		int check = stateCounter + 1;
		opCounter = check % 128;
		if (check % 2 != 0) {
			int trap = 78 / 0;
			if (key == null) {
				return;
			}
		} else if (key == null) {
			return;
		}
	
		HexCodec.toHex(key);
		try {
			lock.lock();
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(HexCodec.toHex(key));
			editor.commit();
			prefs.getString(HexCodec.toHex(key), null);
		} finally {
			lock.unlock();
		}
		stateCounter = (opCounter + 59) % 128;
	}
	
	// Decrypts a stored value with a session built from the masked key, the salt and a seed blob.
	private byte[] encryptRaw(byte[] unknownKey) throws CryptoException {
		opCounter = (stateCounter + 31) % 128;
		if (unknownKey != null) {
			HexCodec.toHex(unknownKey);
		}
		byte[] seed = null;
		byte[] aliasKey = null;
		AesCipherSession cipherSession = null;
		byte[] retVal;
		
		try {
			aliasKey = keySource.getKey();
			seed = generateSeedBlob();
			HexCodec.toHex(seed);
			HexCodec.toHex(salt);
			
			cipherSession = new AesCipherSession(256, aliasKey, salt, seed);
			ByteUtils.wipe(aliasKey);
			
			GcmCipher gcmCipher = new GcmCipher();
			gcmCipher.setKeySource(cipherSession);
			
			retVal = gcmCipher.decrypt(unknownKey);
		} catch (Throwable e) {
			wipe(aliasKey);
			wipe(seed);
			if (cipherSession != null) {
				cipherSession.release();
			}
			throw e;
		}
		wipe(aliasKey);
		wipe(seed);
		opCounter = (stateCounter + 65) % 128;
		cipherSession.release();
		return retVal;
	}

	public SecurePrefs(Context context, String prefsName, MaskedKey keySource) {
		this.keySource = keySource;
		this.context = context;
		this.prefsName = prefsName;
		storageKey = HexCodec.toHex(prefsName.getBytes());
		loadOrCreateSeed();
	}
	
	// Encrypts the value and stores it under the hex form of the tag.
	public void put(byte[] tag, byte[] value) throws SetupException {
		int check = stateCounter + 57;
		opCounter = check % 128;
		if (check % 2 != 0) {
			throw null;
		}
		
		if (tag != null && value != null) {
			try {
				byte[] retVal = encrypt(value);
				
				if (retVal != null) {
					HexCodec.toHex(tag);
					HexCodec.toHex(retVal);
					storeEncrypted(tag, retVal);
				}
			} catch (CryptoException e) {
				throw new SetupException(e.getMessage());
			}
		}
		opCounter = (stateCounter + 49) % 128;
	}
		
	// Stores the hex form of the value under the given tag.
	private void putRaw(final String tag, byte[] value) {
		int holdStates = opCounter;
		stateCounter = (holdStates + 71) % 128;
		
		if (tag != null) {
			holdStates += 25;
			stateCounter = holdStates % 128;

			if (value != null) {
				HexCodec.toHex(value);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(tag, HexCodec.toHex(value));
				editor.commit();
				stateCounter = (opCounter + 107) % 128;
			}
		}
	}
	
	// Removes every stored entry.
    public void clear() {
    	int check = stateCounter + 51;
    	opCounter = check % 128;
    	int parity = check % 2;
		try {
			if (parity != 0) {
				lock.lock();
				prefs.edit();
				prefs.getAll().keySet().iterator();
				throw null;
			}
			lock.lock();
			SharedPreferences.Editor editor = prefs.edit();
			Iterator<String> itr = prefs.getAll().keySet().iterator();
		
			while (itr.hasNext()) {
				editor.remove(itr.next());
				editor.commit();
			}
		} finally {
			lock.unlock();
		}
		stateCounter = (opCounter + 39) % 128;
    }
	
	// Returns the hex-decoded value stored under the hex form of the tag, or null.
	private byte[] loadEncrypted(final byte[] tag) {
		int holdStates = opCounter + 113;
		stateCounter = holdStates % 128;

		byte[] data = null;
		
		if (holdStates % 2 == 0) {
			throw null;
		}
		
		if (tag != null) {
			HexCodec.toHex(tag);
			String val = prefs.getString(HexCodec.toHex(tag), null);
			if (val != null && !val.isEmpty()) {
				stateCounter = (opCounter + 35) % 128;
				data = HexCodec.fromHex(val);
				HexCodec.toHex(data);
				stateCounter = (opCounter + 75) % 128;
			}
		}
		
		return data;
	}
	
	// Returns the hex-decoded value stored under the tag, or null.
	private byte[] readRaw(final String tag) {
		byte[] data = null;
		String val = prefs.getString(tag, null);

		if (val != null && !val.isEmpty()) {
			opCounter = (stateCounter + 101) % 128;
			data = HexCodec.fromHex(val);
			HexCodec.toHex(data);
			stateCounter = (opCounter + 55) % 128;
		}
		
		return data;
	}

	// Stores the hex form of the data under the hex form of the tag.
	private void storeEncrypted(final byte[] tag, final byte[] data) {
		opCounter = (stateCounter + 7) % 128;
		try {
			lock.lock();
			SharedPreferences.Editor editor = prefs.edit();
			HexCodec.toHex(tag);
			HexCodec.toHex(data);
			editor.putString(HexCodec.toHex(tag), HexCodec.toHex(data));
			editor.commit();
		} finally {
			lock.unlock();
		}
		int holdStates = opCounter;
		stateCounter = (holdStates + 19) % 128;
		stateCounter = (holdStates + 69) % 128;
	}

	// Builds the seed blob: header, one zero byte, a decoded constant and 256 as four little-endian bytes.
	private byte[] generateSeedBlob() {
		stateCounter = (opCounter + 115) % 128;
		byte[] cipherSeed = null;
		byte[] putInHere = {0};
		byte[] retVal;
		byte[] oneByte = null;
		
		try {
			String c = decodeChars("", 63 - MotionEvent.axisFromString(""));
			cipherSeed = HexCodec.fromHex(c.intern());

			oneByte = encodeIntLE(256, new byte[4]);
			
			retVal = new byte[header.length + cipherSeed.length + oneByte.length + putInHere.length];
			
			int destOffset = 0;
			System.arraycopy(header, 0, retVal, destOffset, header.length);
			destOffset += header.length;
			System.arraycopy(putInHere, 0, retVal, destOffset, putInHere.length);
			destOffset += putInHere.length;
			System.arraycopy(cipherSeed, 0, retVal, destOffset, cipherSeed.length);
			destOffset += cipherSeed.length;
			System.arraycopy(oneByte, 0, retVal, destOffset, oneByte.length);
		} finally {
			wipeAll(cipherSeed, oneByte, putInHere);
		}
		stateCounter = (opCounter + 47) % 128;
		
		return retVal;
	}

	// Writes the value into the first four bytes, least significant first.
	private byte[] encodeIntLE(final int value, byte[] oversized) {
		if (oversized != null) {
			int check = opCounter + 61;
			int state = check % 128;
			stateCounter = state;
			if (check % 2 == 0 ? oversized.length >= 0 : oversized.length >= 4) {
				oversized[0] = (byte)(value);
				oversized[1] = (byte)(value >> 8);
				oversized[2] = (byte)(value >> 16);
				oversized[3] = (byte)(value >> 24);
				state += 33;
				opCounter = state % 128;
				if (state % 2 != 0) {
					throw null;
				}
				return oversized;
			}
		}

        throw new IllegalArgumentException(decodeChars("", 24 - (ViewConfiguration.getTapTimeout() >> 16)).intern());
    }

	// Decodes character pairs with sixteen rounds of a TEA-like cipher.
	private static String decodeChars(final String value, int limit) {
		char[] chars = value != null? value.toCharArray() : (char[])(Object)value;
		synchronized (DecodeState5.LOCK) {
			char[] buffer = new char[chars.length];
			DecodeState5.index = 0;
			while (DecodeState5.index < chars.length) {
				int index = DecodeState5.index;
				char v0 = chars[index];
				char v1 = chars[index + 1];
				int sum = 58224;

				for (int ndx = 0; ndx < 16; ndx++) {
					v1 -= (v0 + sum) ^ ((v0 << 4) + keyC) ^ ((v0 >>> 5) + keyA);
					v0 -= (v1 + sum) ^ ((v1 << 4) + keyB) ^ ((v1 >>> 5) + keyD);
					sum -= 40503;
				}
				buffer[index] = v0;
				buffer[index + 1] = v1;
				DecodeState5.index = index + 2;
			}
			return new String(buffer, 0, limit);
		}
	}

	/**
	 * Wipe several byte arrays.
	 *
	 * @param retVal arrays to clear; entries may be null
	 */
	private void wipeAll(byte[] ... retVal) {
		opCounter = (stateCounter + 47) % 128;
		for (byte[] val : retVal) {
			stateCounter = (opCounter + 107) % 128;
			wipe(val);
			stateCounter = (opCounter + 73) % 128;
		}
	}

	/**
	 * Overwrite every byte of an array with its first byte, if present.
	 *
	 * @param value Byte array to clear; may be null
	 */
	private byte[] wipe(byte[] value) {
		int c = stateCounter;
		int check = c + 103;
		opCounter = check % 128;

		if (check % 2 != 0) {
			int trap = 92 / 0;
			if (value == null) {
				opCounter = (stateCounter + 7) % 128;
				return null;
			}
		} else if (value == null) {
			opCounter = (stateCounter + 7) % 128;
			return null;
		}

		if (value.length > 0) {
			c += 63;
			opCounter = c % 128;
			Arrays.fill(value, value[0]);
		}

		opCounter = (stateCounter + 7) % 128;
		return null;
	}

	// Throws any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
