/*
 * Symmetric encryption with a caller-supplied key string, plus its own Base64 codec. encrypt runs
 * the cipher over the default-charset bytes of the text and Base64-encodes the result. decrypt
 * Base64-decodes, runs the cipher, and trims the resulting text. The cipher and key-algorithm
 * names are stored hex-encoded and turned into text through EncryptKeyUtils.hexStringToString.
 * Failures in either direction are rethrown as RuntimeException.
 */
package ehoo.jfb.jhf.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
	private final static String SUB_ENCTYPE = "414553";
	private final static String ENCTYPE = "4145532f4543422f504b43533550616464696e67";
	/**
	 * The key string's default-charset bytes become the raw key, so their length must suit the
	 * cipher or Cipher.init throws.
	 */
	private String key = "";

	public EncryptUtil(String _key) {
		key = _key;
	}

	/**
	 * Maps a Base64 character to its 6-bit value. The padding character '=' counts as 0, and any
	 * other character outside the alphabet throws. Example: 'a' gives 26 and '0' gives 52.
	 */
	private int decode(char c) {
		if (c >= 'A' && c <= 'Z')
			return ((int) c) - 65;
		else if (c >= 'a' && c <= 'z')
			return ((int) c) - 97 + 26;
		else if (c >= '0' && c <= '9')
			return ((int) c) - 48 + 26 + 26;
		else
			switch (c) {
			case '+':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
	}

	private void decode(String s, OutputStream os) throws IOException {
		int i = 0;

		int len = s.length();

		while (true) {
			// Characters at or below space are skipped between groups of four, including the
			// spaces that encodeB64 inserts.
			while (i < len && s.charAt(i) <= ' ')
				i++;

			if (i == len)
				break;

			// Four characters are read at once, so a group cut short throws
			// StringIndexOutOfBoundsException. Example: "TWE=" decodes to the two bytes 0x4D and
			// 0x61, then stops at the padding.
			int tri = (decode(s.charAt(i)) << 18)
					+ (decode(s.charAt(i + 1)) << 12)
					+ (decode(s.charAt(i + 2)) << 6)
					+ (decode(s.charAt(i + 3)));

			os.write((tri >> 16) & 255);
			// Padding ends the whole decode, so any text after a padded group is ignored.
			if (s.charAt(i + 2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			os.write(tri & 255);

			i += 4;
		}
	}

	private Key generateKey(String secretKey) {
		try {
			SecretKeySpec desKey = new SecretKeySpec(secretKey.getBytes(),
					EncryptKeyUtils.hexStringToString(SUB_ENCTYPE));
			return desKey;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public byte[] decodeB64(String s) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			decode(s, baos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
		}
		return bytes;
	}

	public String decrypt(String principalString) {
		String decryptedKey = null;

		byte[] decrypted = null;
		Key secretKey = null;
		Cipher cipher = null;
		try {
			secretKey = generateKey(key);
			cipher = Cipher.getInstance(EncryptKeyUtils
					.hexStringToString(ENCTYPE));
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] bt = decodeB64(principalString);

			decrypted = cipher.doFinal(bt);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// The plaintext bytes are read in the default charset and trimmed, so leading and trailing
		// whitespace of the original text is lost.
		decryptedKey = new String(decrypted).trim();
		return decryptedKey;
	}

	public String encodeB64(byte[] a) {
		char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
				.toCharArray();

		int aLen = a.length;
		StringBuffer sb = new StringBuffer(a.length * 3 / 2);

		int lineLen = 0;
		int inPos = 0;

		// Each full 3-byte block becomes four characters.
		while (inPos <= aLen - 3) {
			int val = ((a[inPos++] & 0xff) << 16) | ((a[inPos++] & 0xff) << 8)
					| (a[inPos++] & 0xff);
			sb.append(chars[(val >> 18) & 63]);
			sb.append(chars[(val >> 12) & 63]);
			sb.append(chars[(val >> 6) & 63]);
			sb.append(chars[val & 63]);
			// a space follows every 15 groups of four characters
			if (lineLen++ >= 14) {
				sb.append(" ");
				lineLen = 0;
			}
		}
		// Two leftover bytes give three characters plus "=", and one leftover byte gives two
		// characters plus "==". Example: a 4-byte input gives one full group and one leftover
		// byte, 8 characters in all.
		if (inPos == aLen - 0 - 2) {
			int val = ((a[inPos++] & 0xff) << 16) | ((a[inPos++] & 0xff) << 8);
			sb.append(chars[(val >> 18) & 63]);
			sb.append(chars[(val >> 12) & 63]);
			sb.append(chars[(val >> 6) & 63]);
			sb.append("=");
		} else if (inPos == aLen - 0 - 1) {
			int val = ((a[inPos++] & 0xff) << 16);
			sb.append(chars[(val >> 18) & 63]);
			sb.append(chars[(val >> 12) & 63]);
			sb.append("==");
		}
		return sb.toString();
	}

	public String encrypt(String principalString) {
		String encryptedKey = null;

		byte[] encrypted = null;
		Key secretKey = null;
		Cipher cipher = null;
		try {
			secretKey = generateKey(key);
			cipher = Cipher.getInstance(EncryptKeyUtils
					.hexStringToString(ENCTYPE));
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			// getBytes uses the platform default charset, matching the new String call in decrypt.
			encrypted = cipher.doFinal(principalString.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		encryptedKey = new String(encodeB64(encrypted));
		return encryptedKey;
	}
}
