/*
 * Static helpers that store and fetch a key in a private SharedPreferences file, a database and a
 * string resource. The file also holds string transforms: hex to text and back, splitting into
 * eight parts, joining, and 3-bit rotation of a 32-bit hex value.
 */
package ehoo.jfb.jhf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ehoo.jfb.jhf.database.MyAccountInfoDatabaseHandler;

public class EncryptKeyUtils {

	private final static String TAG = "EncryptKeyUtils";

	private static final String KEY_FOR_SP = "encryptkeysp";

	private static final String KEY_FOR_DB = "encryptkeydb";

	private static final String AccountInfoFile = "ckyc_accountinfo_prfs";

	/*
	 * 从sharedpreferences中查询key
	 */
	public static String getKeyFromSp(Context ctx) {
		// An absent entry yields the empty-string default.
		SharedPreferences sp = ctx.getSharedPreferences(AccountInfoFile,
				Context.MODE_PRIVATE);
		if (sp != null) {
			String key = sp.getString(KEY_FOR_SP, "");
			return key;
		} else {
			return "";
		}
	}

	/**
	 * 16进制的字符串表示转变成字符串
	 * 
	 * @param s
	 *            16进制的字符串表示
	 * @return String 字符串
	 */
	public static String hexStringToString(String s) {
		// Input must have at least two characters, or substring throws. Example: "0x4142" loses
		// its prefix and becomes the two bytes 0x41 and 0x42, which are then read as UTF-8.
		if ("0x".equals(s.substring(0, 2))) {
			s = s.substring(2);
		}
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				// A pair that fails to parse leaves its byte at zero. An odd trailing character is
				// ignored because the length is halved.
				baKeyword[i] = (byte) (0xff & Integer.parseInt(
						s.substring(i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
			}
		}
		try {
			// If this conversion throws, the hex text without its "0x" prefix is returned instead.
			s = new String(baKeyword, "utf-8");
		} catch (Exception e1) {
		}
		return s;
	}

	public static String jointStr(String[] str) {
		String reStr = "";
		for (int i = 0; i < str.length; i++) {
			reStr = reStr + str[i];
		}
		return reStr;
	}

	/*
	 * 将key存入数据库中
	 */
	public static void keyToDB(Context context, String key) {
		// A null context or a null or empty key writes nothing.
		if (context != null && key != null && !"".equals(key)) {
			MyAccountInfoDatabaseHandler.insertKeyToDB(context, KEY_FOR_DB, key);
		}
	}

	/*
	 * 将key存包sharedpreferences中
	 */
	public static void keyToSp(Context ctx, String key) {
		// Writes only when no key is stored yet, so a later call never replaces an existing key.
		boolean isSaveKey = StringUtils.isEmpty(getKeyFromSp(ctx));
		if (isSaveKey) {
			SharedPreferences sp = ctx.getSharedPreferences(AccountInfoFile,
					Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(KEY_FOR_SP, key);
				editor.commit();
			}
		}
	}

	/*
	 * 从数据库中查询key
	 */
	public static String queryKeyFromDB(Context context) {
		String encryptkey = MyAccountInfoDatabaseHandler.queryFromAccountInfo(
				context, KEY_FOR_DB);
		return encryptkey;
	}

	/* 从XML中查询key */
	public static String querykeyFromXML(Context aContext) {
		String key = ResUtils.getString(aContext, "ckyc_key");
		return key;
	}

	public static String shiftLeftThree(String data) {
		// Rotates the 32-bit value left by three bits. Example: "1" gives "8", and "20000000"
		// gives "1" because the top bits wrap around to the bottom. Values above 7fffffff make
		// parseInt throw.
		return Integer.toHexString(Integer.parseInt(data, 16) << 3 | Integer
				.parseInt(data, 16) >>> 29);
	}

	public static String shiftRightThree(String data) {
		// Rotates right by three bits, the reverse of shiftLeftThree. Example: "8" gives "1", and
		// "1" gives "20000000".
		return Integer.toHexString(Integer.parseInt(data, 16) >>> 3 | Integer
				.parseInt(data, 16) << 29);
	}

	/**
	 * @param s
	 *            字符串
	 * @return String 16进制表示
	 */
	public static String stringToHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			// Hex digits are not padded, so a char below 0x10 adds one digit instead of two.
			int ch = (int) s.charAt(i);
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	/** Splits the string into eight equal-length parts. */
	public static String[] subsetStr(String str) {
		String[] stringBuffer = new String[8];
		// Each part is str.length()/8 characters long, and anything past eight parts is dropped.
		// Example: a 20-character string gives eight 2-character parts and loses its last 4
		// characters.
		int length = str.length() / 8;

		for (int i = 0; i < 8; i++) {
			stringBuffer[i] = str.substring(i * length, (i + 1) * length);
		}
		return stringBuffer;
	}
}
