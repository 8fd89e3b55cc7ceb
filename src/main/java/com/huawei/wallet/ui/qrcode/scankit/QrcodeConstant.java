/*
 * Collects the scan feature's constants: package names, /appdl download paths and ids for several
 * apps, their one-letter short codes, request and result codes, intent keys, a cache duration and
 * status values. Six preset objects each hold one package, path and id triple, set in the instance
 * initializer of an anonymous subclass, and forCode picks one by short code. getInstance returns a
 * separate holder-created object whose three fields stay null, since the private constructor
 * assigns nothing.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import java.util.HashSet;

/**
 * 扫码相关常量类
 */
public class QrcodeConstant {

    /**
     * The anonymous subclass can call the private constructor because it is nested in this class.
     * Its package, path and id repeat PACKAGE_LIVES, PATH_APPDL_C10315005 and APP_ID_C10315005 as
     * literals, so a change to one must be copied to the other; the same holds for every preset
     * below.
     */
    public static final QrcodeConstant INSTANCE_LIVES = new QrcodeConstant() {
        {
            appPackage = "com.huawei.lives";
            appPath = "/appdl/C10315005";
            appId = "C10315005";
        }
    };

    public static final QrcodeConstant INSTANCE_HWID = new QrcodeConstant() {
        {
            appPackage = "com.huawei.hwid";
            appPath = "/appdl/C10132067";
            appId = "C10132067";
        }
    };

    public static final QrcodeConstant INSTANCE_WALLET = new QrcodeConstant() {
        {
            appPackage = "com.huawei.wallet";
            appPath = "/appdl/C10217244";
            appId = "C10217244";
        }
    };

    /**
     * Holds the hwpay package, path and id; forCode returns it for "p".
     */
    public static final QrcodeConstant INSTANCE_WALLET_ALT = new QrcodeConstant() {
        {
            appPackage = "com.huawei.android.hwpay";
            appPath = "/appdl/C10060708";
            appId = "C10060708";
        }
    };

    /**
     * 游戏中心
     */
    public static final QrcodeConstant INSTANCE_GAMEBOX = new QrcodeConstant() {
        {
            appPackage = "com.huawei.gamebox";
            appPath = "/appdl/C10059090";
            appId = "C10059090";
        }
    };

    /**
     * appmarket常量
     **/
    public static final QrcodeConstant INSTANCE_APPMARKET = new QrcodeConstant() {
        {
            appPackage = "com.huawei.appmarket";
            appPath = "/appdl/C27162";
            appId = "C27162";
        }
    };

    /**
     * 生活
     */
    public static final String PACKAGE_LIVES = "com.huawei.lives";

    /**
     * hwwallet
     */
    public static final String PACKAGE_WALLET = "com.huawei.wallet";

    /**
     * hwwallet short code
     */
    public static final String APP_CODE_W = "w";

    /**
     * hwpay
     */
    public static final String PACKAGE_HWPAY = "com.huawei.android.hwpay";

    /**
     * hwpay short code
     */
    public static final String APP_CODE_P = "p";

    /**
     * gamebox
     **/
    public static final String PACKAGE_GAMEBOX = "com.huawei.gamebox";

    /**
     * gamebox short code
     **/
    public static final String APP_CODE_G = "g";

    /**
     * appmarket
     ***/
    public static final String PACKAGE_APPMARKET = "com.huawei.appmarket";

    /**
     * appmarket在appdl项目的下载路径
     */
    public static final String PATH_APPDL_C27162 = "/appdl/C27162";

    /**
     * appmarket code
     */
    public static final String APP_ID_C27162 = "C27162";

    /**
     * 应用
     **/
    public static final String APP_CODE_A = "a";

    /**
     * forCode maps this code to INSTANCE_LIVES.
     */
    public static final String APP_CODE_L = "l";

    /**
     * 生活在appdl项目的下载路径
     **/
    public static final String PATH_APPDL_C10315005 = "/appdl/C10315005";

    /**
     * livescode
     **/
    public static final String APP_ID_C10315005 = "C10315005";

    /**
     * Hwid
     */
    public static final String HWID_PACKAGE_NAME = "com.huawei.hwid";

    /**
     * hwid code/
     */
    public static final String PACKAGE_HWID = HWID_PACKAGE_NAME;

    /**
     * Hwid短名
     **/
    public static final String APP_CODE_S = "s";

    /**
     * hwid
     * hwid在appdl项目的下载路径。
     */
    public static final String PATH_APPDL_C10132067 = "/appdl/C10132067";

    /**
     * hwid code
     *
     * @link #PATH_APPDL_C10132067
     */
    public static final String APP_ID_C10132067 = "C10132067";

    /**
     * hwwallet code
     **/
    public static final String PATH_APPDL_C10217244 = "/appdl/C10217244";

    /**
     * hwwalletcode
     **/
    public static final String APP_ID_C10217244 = "C10217244";

    /**
     * 华为支付的appdl code
     */
    public static final String PATH_APPDL_C10060708 = "/appdl/C10060708";

    /**
     * APP CODE
     **/
    public static final String APP_ID_C10060708 = "C10060708";

    public static final String PATH_APPDL_C10059090 = "/appdl/C10059090";

    public static final String APP_ID_C10059090 = "C10059090";

    public static final String PACKAGE_MYCENTER = "com.huawei.mycenter";

    /**
     * 短码集合
     */
    public static HashSet<String> SHORT_CODES = new HashSet<String>() {
        // The anonymous subclass is Serializable through HashSet, so it declares its own
        // serialVersionUID.
        private static final long serialVersionUID = -5601289263249416904L;

        {
            // These six codes are exactly the ones forCode maps; a code added here needs a branch
            // there too, or forCode returns null for it.
            add(APP_CODE_S);
            add(APP_CODE_W);
            add(APP_CODE_P);
            add(APP_CODE_G);
            add(APP_CODE_A);
            add(APP_CODE_L);
        }
    };


    public static final int MIN_HMS_VERSION_CODE = 30003300;

    public static final int CHECK_VERSION_CODE = 10010;

    /**
     * 扫码是否弹出提示框
     */
    public static final boolean SHOW_SCAN_TIP = true;

    public static final String PATH_APP_INFO = "/urlServer/appinfo";

    public static final int STATUS_OK_301 = 301;

    public static final int STATUS_OK_302 = 302;

    public static final int STATUS_ERROR_303 = 303;

    public static final int STATUS_ERROR_NEG_303 = -303;

    public static final int STATUS_ERROR_NEG_304 = -304;

    /**
     * The request and result codes from 4001 to 4009 are all distinct so a result handler can tell
     * them apart; a new code must not reuse one.
     */
    public static final int REQUEST_CODE_SCAN = 4001;

    public static final int REQUEST_CODE_PICK = 4002;

    public static final int REQUEST_CODE_CAMERA = 4007;

    public static final int REQUEST_CODE_ALBUM = 4003;

    public static final int REQUEST_CODE_GALLERY = 4006;

    public static final int REQUEST_CODE_CROP = 4005;

    public static final int RESULT_CODE_SCAN_FAILED = 4008;

    public static final int RESULT_CODE_SCAN_CANCELED = 4009;

    public static final String KEY_SCAN_FUNCTION_TIP = "intent_scan_function_tip";

    public static final String KEY_EXTERNAL_VALUE = "intent_external_value";

    /**
     * 二维码 intent key
     */
    public static final String KEY_QRCODE_INTENT = "qrcode_intent_key";

    public static final String KEY_PICTURE_SELECT_FLAG = "picture_select_btn_flag";

    public static final String KEY_ALBUM_SELECT_FLAG = "photo_album_select_btn_flag";

    /**
     * app信息参数名称
     */
    public static final String KEY_APP_INFO = "qrcodeAppInfo";

    public static final String ACTION_QRCODE = "com.huawei.intent.action.QRCODE";

    /**
     * 缓存15天
     **/
    public static final long CACHE_DURATION_MILLIS = 30L * 24L * 60L * 60L * 1000L / 2L;

    public static final int MAX_ITEM_COUNT = 255;

    /**
     * 连接符
     */
    public static final String SEPARATOR_UNDERSCORE = "_";

    /**
     * The singleton getter
     */
    public static QrcodeConstant getInstance() {
        // Singletone is loaded, and its INSTANCE created, on the first call here; class
        // initialization makes this happen once even with several threads.
        return Singletone.INSTANCE;
    }

    /**
     * equals is called on the constant, so a null code falls through every branch and returns
     * null, as does any code outside SHORT_CODES; for example "w" gives INSTANCE_WALLET and "g"
     * gives INSTANCE_GAMEBOX.
     */
    public static QrcodeConstant forCode(String code) {
        if (APP_CODE_S.equals(code)) {
            return INSTANCE_HWID;
        } else if (APP_CODE_W.equals(code)) {
            return INSTANCE_WALLET;
        } else if (APP_CODE_P.equals(code)) {
            return INSTANCE_WALLET_ALT;
        } else if (APP_CODE_G.equals(code)) {
            return INSTANCE_GAMEBOX;
        } else if (APP_CODE_A.equals(code)) {
            return INSTANCE_APPMARKET;
        } else if (APP_CODE_L.equals(code)) {
            return INSTANCE_LIVES;
        } else {
            return null;
        }
    }

    /**
     * Every instance returns the same static set, so a change made through it is seen everywhere.
     */
    public HashSet<String> getShortCodes() {
        return SHORT_CODES;
    }

    /**
     * Holds singleton instance
     */
    public static class Singletone {
        /**
         * Created with the private constructor, so appPackage, appPath and appId stay null on this
         * object.
         */
        public static final QrcodeConstant INSTANCE = new QrcodeConstant();
    }

    /**
     * 应用包名
     */
    public String appPackage;

    /**
     * appPath holds the preset's /appdl path, next to appPackage and appId; all three are plain
     * public fields with no setters.
     */
    public String appPath;

    /**
     * 应用 id
     */
    public String appId;

    /**
     * Private, so only code inside this class, such as the preset subclasses and Singletone, can
     * create instances.
     */
    private QrcodeConstant() {
    }
}
