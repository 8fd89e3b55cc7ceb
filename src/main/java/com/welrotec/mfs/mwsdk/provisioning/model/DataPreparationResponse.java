package com.welrotec.mfs.mwsdk.provisioning.model;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import util.logging.SecureLogger;
import util.internal.strings.cipher.StringCipher;

/**
 * <p>This class holds VAS instance ID and profile corresponding to a VAS service
 * returned from data preparation call
 * </p>
 *
 */

public class DataPreparationResponse {

	private static long cipherKey = 4004314171245982047L;
	private static int branchIndex = 1;
	private static int branchState;

	private String vasInstanceId;
	private byte[] vasProfile;
	
	/**
	 * Constructor of DataPreparationResponse class
	 * 
	 * @param vasInstanceId VAS instance ID returned from data preparation call
	 * @param vasProfile VAS Profile  returned from data preparation call
	 */
	public DataPreparationResponse(String vasInstanceId, byte[] vasProfile) {
		String tag = decrypt("", -MotionEvent.axisFromString("")).intern();
		float complexToFloat = TypedValue.complexToFloat(0);
		SecureLogger.logDebug(tag,
				decrypt("", 1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern());
		
		this.vasInstanceId = vasInstanceId;
		this.vasProfile = vasProfile.clone();
	}

	/**
	 * Decodes an encrypted string constant with the shared string cipher.
	 */
	private static String decrypt(String data, int seed) {
		char[] chars = data != null ? data.toCharArray() : null;
		synchronized (StringCipher.LOCK) {
			char[] result = StringCipher.prepare(cipherKey, chars, seed);
			StringCipher.index = 4;
			while (true) {
				int position = StringCipher.index;
				if (position >= result.length) {
					return new String(result, 4, result.length - 4);
				}
				position -= 4;
				StringCipher.offset = position;
				int current = StringCipher.index;
				result[current] = (char) (int) (result[current] ^ result[current % 4] ^ StringCipher.offset * cipherKey);
				StringCipher.index++;
			}
		}
	}

	/**
	 * Getter to the VAS instance ID
	 * 
	 * @return VAS instance ID
	 */
	public String getVasInstanceId() {
		branchState = (branchIndex + 77) % 128;
		SecureLogger.logDebug(decrypt("", 49 - AndroidCharacter.getMirror('0')).intern(),
				decrypt("", 1 - TextUtils.indexOf("", "", 0, 0)).intern());
		String id = vasInstanceId;
		branchIndex = (branchState + 45) % 128;
		return id;
	}

	/**
	 * Getter to the VAS profile array 
	 * 
	 * @return VAS profile byte array
	 */
	public byte[] getVasProfile() {
		branchIndex = (branchState + 121) % 128;
		SecureLogger.logDebug(decrypt("", 1 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(),
				decrypt("", TextUtils.indexOf("", "") + 1).intern());
		byte[] profile = vasProfile.clone();
		branchIndex = (branchState + 29) % 128;
		return profile;
	}

}
