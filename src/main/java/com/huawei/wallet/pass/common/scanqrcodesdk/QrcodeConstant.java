/*
 * Holds the fixed intent keys, package names, paths, app identifiers and result codes used by the
 * QR-code scanning code. It also holds the set of accepted single-letter app codes, which is
 * reachable statically or through a lazily created singleton.
 */
package com.huawei.wallet.pass.common.scanqrcodesdk;

import java.util.HashSet;

public class QrcodeConstant {
    public static final String ACTION_QRCODE = "com.huawei.intent.action.QRCODE";
    /**
     * Each download path is "/appdl/" followed by the matching APP_ID value; for example,
     * APPDL_PATH_C27162 ends in "C27162".
     */
    public static final String APPDL_PATH_C10060708 = "/appdl/C10060708";
    public static final String APPDL_PATH_C10132067 = "/appdl/C10132067";
    public static final String APPDL_PATH_C10217244 = "/appdl/C10217244";
    public static final String APPDL_PATH_C10059090 = "/appdl/C10059090";
    public static final String APPDL_PATH_C10315005 = "/appdl/C10315005";
    public static final String APPDL_PATH_C27162 = "/appdl/C27162";
    public static final String APPMARKET_PACKAGE = "com.huawei.appmarket";
    public static final String GAMEBOX_PACKAGE = "com.huawei.gamebox";
    public static final String HWID_PACKAGE = "com.huawei.hwid";
    public static final String HWPAY_PACKAGE = "com.huawei.android.hwpay";
    public static final String INTENT_SCAN_FUNCTION_TIP_KEY = "intent_scan_function_tip";
    public static final String LIVES_PACKAGE = "com.huawei.lives";
    public static final int RESULT_CODE_301 = 301;
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String APP_ID_C27162 = "C27162";
    public static final String APP_CODE_S_KEY = "s";
    public static final String APP_ID_C10132067 = "C10132067";
    public static final String APP_CODE_W = "w";
    public static final String APP_ID_C10217244 = "C10217244";
    public static final String APP_CODE_P = "p";
    public static final String APP_ID_C10060708 = "C10060708";
    public static final String APP_CODE_G = "g";
    public static final String APP_ID_C10059090 = "C10059090";
    public static final String APP_CODE_A = "a";
    public static final String APP_CODE_L = "l";
    public static final String APP_ID_C10315005 = "C10315005";
    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4007 = 4007;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4006 = 4006;
    public static final int CODE_4005 = 4005;
    /**
     * The value is in milliseconds: 1296000000 / 1000 / 3600 / 24 = 15 days.
     */
    public static final long CACHE_EXPIRE_MILLIS = 1296000000;
    public static final int RESULT_CODE_255 = 255;
    public static final int RESULT_CODE_302 = 302;
    public static final int RESULT_CODE_303 = 303;
    public static final int RESULT_CODE_NEG_303 = -303;
    public static final int RESULT_CODE_NEG_304 = -304;
    public static final String INTENT_IS_FROM_POS_KEY = "intent_is_from_pos";
    public static final String APP_INFO_URL_PATH = "/urlServer/appinfo";
    public static final String POS_AMOUNT_KEY = "pos_amount";
    public static final String POS_CHANNEL_KEY = "pos_channel";
    public static final String PICTURE_SELECT_BTN_FLAG_KEY = "picture_select_btn_flag";
    public static final String PHOTO_ALBUM_SELECT_BTN_FLAG_KEY = "photo_album_select_btn_flag";
    public static final String QRCODE_APP_INFO = "qrcodeAppInfo";
    public static final int CODE_4008 = 4008;
    public static final int CODE_4009 = 4009;
    public static final String QRCODE_INTENT_KEY = "qrcode_intent_key";
    public static final String KEY_SEPARATOR = "_";
    public static final String INTENT_EXTERNAL_VALUE_KEY = "intent_external_value";
    /**
     * The set is filled by the instance initializer of an anonymous HashSet subclass with exactly
     * the six APP_CODE letters s, w, p, g, a and l, so any other code is not contained.
     */
    public static final HashSet<String> SUPPORTED_APP_CODES = new HashSet<String>() {
        // The anonymous subclass is serializable like HashSet, so it declares its own
        // serialVersionUID.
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
    public static final boolean DEFAULT_FLAG = true;

    /**
     * The constructor is private, so the only instance is the one held by Singletone.
     */
    private QrcodeConstant() {
    }

    /**
     * Returns the same instance on every call. The instance is built when the nested Singletone
     * class is first initialized, not when QrcodeConstant loads, and the JVM runs that
     * initialization once even under concurrent calls.
     */
    public static QrcodeConstant getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * Returns the static set itself rather than a copy, so a change made through it is seen by
     * every caller.
     */
    public HashSet<String> getSupportedAppCodes() {
        return SUPPORTED_APP_CODES;
    }

    public static class Singletone {
        public static final QrcodeConstant INSTANCE = new QrcodeConstant();
    }
}
