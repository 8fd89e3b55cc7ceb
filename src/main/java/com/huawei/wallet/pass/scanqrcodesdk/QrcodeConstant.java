/*
 * Constants shared by the QR-code scanning code: intent actions and extra keys, package names,
 * server paths, and numeric result and error codes. A lazily created singleton, built through a
 * holder class, exposes a shared set of one-letter app codes.
 */
package com.huawei.wallet.pass.scanqrcodesdk;

import java.util.HashSet;

/**
 * Qrcode定义的一些Qrcode生成的常量
 * 
 *
 */
public class QrcodeConstant {
	public static final String ACCTION_JUMP_FROM_QRCODE = "com.huawei.intent.action.QRCODE";

	public static final String INTENT_EXTERNAL_VALUE = "intent_external_value";
	public static final String INTENT_IS_FROM_POS = "intent_is_from_pos";
	public static final String PHOTO_ALBUM_SELECT_QRCODE_FALG = "photo_album_select_btn_flag";
	public static final String PICTURE_SELECT_QRCODE_FALG = "picture_select_btn_flag";

	public static final String INTENT_SCAN_FUNCTION_TIP = "intent_scan_function_tip";

	/**
	 * Used as a length limit; 255 is the exact value callers compare against.
	 */
	public static final int EXTERNAL_VALUE_LENGTH = 255;
	public static final int SCAN_NO_SUPPORT_SPLIT = 4008;
	public static final int FAIL_GET_GRS_ADDR = 4009;
	public static final int EXTERNAL_VALUE_UNLEGAL = 303;
	public static final String HUAWEI_GAME_PACKAGE = "com.huawei.gamebox";
	public static final String HUAWEI_MARKET_PACKAGE = "com.huawei.appmarket";
	public static final String HUAWEI_SOCIALITY_PACKAGE = "com.huawei.hwid";
	public static final String HUAWEI_WALLET_PACKAGE = "com.huawei.wallet";
	public static final String HUAWEI_PAY_PACKAGE = "com.huawei.android.hwpay";
	public static final String HUAWEI_LIFE_PACKAGE = "com.huawei.lives";
	public static final String APPMARKET_APPID = "C27162";
	/**
	 * Built from the app id at compile time, giving "/appdl/C27162".
	 */
	public static final String APPMARKET_DOWN_URL = "/appdl/" + APPMARKET_APPID;
	public static final String QUERY_APPINFO_URL = "/urlServer/appinfo";
	/**
	 * Negative network and request codes are separate from the positive 303 of
	 * EXTERNAL_VALUE_UNLEGAL, so the sign matters when comparing.
	 */
	public static final int SCAN_SDK_ERROR_NETWORK_FAIL = -303;
	public static final int SCAN_SDK_ERROR_REQUEST_FAIL = -304;

	public static final String QRCODE_INTENT_KEY_BASEINFO = "qrcode_intent_key";
	public static final String JOINT_FLAG = "_";
	public static final String QRCODE_APP_DOWN_INFO = "qrcodeAppInfo";
	public static final String HASH_TYPE = "MD5";

	// 二维码有效时间
	public static final long PRODUCE_CODE_VALID_TIME = 1296000000;

	public static final boolean IS_SDK_REGULAR = true;

	public static final String POS_CHANNEL = "pos_channel";
	public static final String POS_AMOUNT = "pos_amount";

	/**
	 * Scan outcome codes 4001 to 4009 share one range, so a new code must avoid these values.
	 */
	public static final int SCAN_SUCCESS_QRCODE = 4005;

	public static final int CANCEL_SCAN_QRCODE = 4006;

	public static final int FORMAT_ERROR_QRCODE = 4007;

	public static final int UNKNOW_ERROR_QRCODE = 4003;

	public static final int NOT_HUAWEI_QRCODE = 4001;

	public static final int NOT_SUPPORT_PRODUCE_QRCODE = 4002;

	public static final int MECARD_TYPE = 301;

	public static final int VCARD_TYPE = 302;

	/**
	 * 单例模式
	 * */
	static class Singletone {
		public static final QrcodeConstant instance = new QrcodeConstant();

		private Singletone() {
		}
	}

	private QrcodeConstant() {

	}

	public static QrcodeConstant getInstance() {
		return Singletone.instance;
	}

	/**
	 * Returns the shared static set itself, so any change a caller makes is seen by every other
	 * caller.
	 */
	public HashSet<String> getAppCodeHashSet() {
		return appCodeSet;
	}

	/**
	 * Double-brace initialization makes an anonymous HashSet subclass, which is why it declares
	 * its own serialVersionUID.
	 */
	private static HashSet<String> appCodeSet = new HashSet<String>() {
		private static final long serialVersionUID = -5601289263249416904L;

		{
			add("s");
			add("w");
			add("p");
			add("g");
			add("a");
			add("l");
		}
	};

}
