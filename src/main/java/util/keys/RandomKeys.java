package util.keys;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.security.SecureRandom;

import util.collect.MethodMarker;
import util.bytes.ByteUtils;
import util.internal.decode.state.CipherTable;

public final class RandomKeys {
	public static final byte[] EMPTY = new byte[0];
	private static byte[] pad;
	private static char key3;
	private static char key1;
	private static char key0;
	private static char key2;
	private static int counter;
	private static int seed = 1;
	public static final int size = 23 * 8;
	
	static {
		initKeys();
		int next = counter + 33;
		seed = next % 128;
		if (next % 2 == 0) {
			int unused = 73 / 0;
		}
	}
	
	private RandomKeys() {}
	
	// XORs two decoded keys with a random pad that is created once and reused until cleared.
	@MethodMarker
	private byte[] computeMasked() {
		byte[] t = null;
		byte[] k = null;
		try {
			long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
			k = ByteUtils.toBytes(decodeChars("", (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 15).intern());
			t = ByteUtils.toBytes(decodeChars("", 15 - TextUtils.lastIndexOf("", '0', 0)).intern());
			if (ByteUtils.isEmpty(pad)) {
				seed = (counter + 31) % 128;
				SecureRandom random;
				try {
					byte first = EMPTY[10];
					byte second = EMPTY[12];
					random = (SecureRandom) Class.forName(decodeTable(first, second, second)).getDeclaredConstructor().newInstance();
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw rethrow(cause);
					}
					throw rethrow(e);
				}
				pad = new byte[k.length];
				random.nextBytes(pad);
			}
			byte[] r = new byte[k.length];
			seed = (counter + 23) % 128;
			for (int i = 0; i < k.length; i++) {
				r[i] = (byte) ((byte) (t[i] ^ k[i]) ^ pad[i]);
			}
			return r;
		} finally {
			ByteUtils.wipe(k);
			ByteUtils.wipe(t);
		}
	}
	
	@MethodMarker
	public static byte[] generate() {
		byte[] result = new RandomKeys().computeMasked();
		counter = (seed + 85) % 128;
		return result;
	}
	public static void clear() {
		counter = (seed + 75) % 128;
		ByteUtils.wipe(pad);
		pad = null;
		counter = (seed + 45) % 128;
	}
	public static void initKeys() {
		key0 = '\u8ca2';
		key3 = '\u3362';
		key1 = '\ue41a';
		key2 = '\ud1a6';
	}
	
	// Builds a string from the running differences of the bytes in EMPTY.
	private static String decodeTable(byte start, short base, byte lengthCode) {
		int value = base * 3 + 106;
		int index = start + 4;
		byte[] table = EMPTY;
		int twice = lengthCode * 2;
		byte[] out = new byte[26 - twice];
		int last = 25 - twice;
		int pos = -1;
		if (table == null) {
			seed = (counter + 19) % 128;
			value = index + -last - 3;
		}
		while (true) {
			pos++;
			index++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			byte next = table[index];
			counter = (seed + 85) % 128;
			seed = (counter + 19) % 128;
			value = value + -next - 3;
		}
	}
	
	// Decrypts the chars pairwise with a 16-round TEA-style cipher.
	private static String decodeChars(String encoded, int size) {
		char[] charData = (encoded != null) ? encoded.toCharArray() : null;
		synchronized (CipherTable.LOCK) {
			char[] result = new char[charData.length];
			char firstChar, secondChar, secondCharU;
			
			CipherTable.position = 0;
			char[] tempStr = new char[2];
			int sumPart, i;
			
			
			while (CipherTable.position < charData.length) {
				tempStr[0] = charData[CipherTable.position];
				tempStr[1] = charData[(CipherTable.position + 1)];
				sumPart = 58224;
				
				for (i = 0; i < 16; i++) {
					firstChar = tempStr[0];
					secondChar = tempStr[1];
					secondCharU = (char) (secondChar - ((firstChar << 4) + key2 ^ firstChar + sumPart ^ (firstChar >>> 5) + key3));
					tempStr[1] = secondCharU;
					tempStr[0] = (char) (firstChar - ((secondCharU << 4) + key0 ^ secondCharU + sumPart ^ (secondCharU >>> 5) + key1));
					sumPart -= 40503;
				}
				result[CipherTable.position] = tempStr[0];
				result[CipherTable.position + 1] = tempStr[1];
				CipherTable.position += 2;
			}
			return new String(result, 0, size);
		}
	}
	
	// Throws any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
