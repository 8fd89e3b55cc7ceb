/*
 * Holds the keys, result codes and intent extras used by the QR scanning flow, and maps one-letter
 * app codes to preset records that each bundle a package name, download path and app ID. The same
 * six codes fill the set returned by getAppCodeHashSet and are matched in getQrcodeConstant, so
 * any code found in the set resolves to a non-null record. The records are built once when the
 * class loads and are shared by every caller. The instance from getInstance has all three record
 * fields null and serves only as a way to reach the set.
 */
package com.huawei.qrcode.constant;

import java.util.HashSet;

/**
 * 二维码常量类<br>
 * 此类不允许外部实例化
 *
 */
public class QrcodeConstant {

    /**
     * Active的action中心
     */
    public static final String ACCTION_JUMP_FROM_QRCODE = "com.huawei.intent.action.QRCODE";

    /**
     * 扫描结果标识：外部信息
     */
    public static final String INTENT_EXTERNAL_VALUE = "intent_external_value";

    /**
     * 码类型：社交码标识
     */
    public static final String HUAWEI_SOCIALITY_PACKAGE = "com.huawei.hwid";
    
    /**
     * 外部码分隔符
     */
    public static final String JOINT_FLAG = "_";
    
    /**
     * 外部信息长度
     */
    public static final int EXTERNAL_VALUE_LENGTH = 255;

    /**
     * 码类型：钱包码标识
     */
    public static final String HUAWEI_WALLET_PACKAGE = "com.huawei.wallet";

    /**
     * 码类型：Game码标识
     */
    public static final String HUAWEI_GAME_PACKAGE = "com.huawei.gamebox";
    
    /**
     * 码类型：生活码标识
     */
    public static final String HUAWEI_LIFE_PACKAGE = "com.huawei.lives";

    /**
     * 支付的pkgname
     */
    public static final String HUAWEI_PAY_PACKAGE = "com.huawei.android.hwpay";
    
    /**
     * 码类型：AppCode标识
     */
    public static final String HUAWEI_MARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * 外部信息不合法
     */
    public static final int EXTERNAL_VALUE_UNLEGAL = 303;

    /**
     * 二维码Intent基础信息的key
     */
    public static final String QRCODE_INTENT_KEY_BASEINFO = "qrcode_intent_key";

    /**
     * 二维码 --- App下载信息
     */
    public static final String QRCODE_APP_DOWN_INFO = "qrcodeAppInfo";

    /**
     * 查询App信息接口的地址
     */
    public static final String QUERY_APPINFO_URL = "/urlServer/appinfo";

    /***
     * APPmarKET APPID
     */
    public static final String APPMARKET_APPID = "C27162";

    /***
     * appmarket下载地址
     */
    public static final String APPMARKET_DOWN_URL = "/appdl/C27162";

    /**
     * 生活码APPID
     */
    private static final String LIFE_APPID = "C10315005";

    /**
     * 生活码下载地址
     */
    private static final String LIFE_DOWN_URL = "/appdl/C10315005";

    /**
     * 钱包APPID
     */
    private static final String WALLET_APPID = "C10217244";

    /**
     * 钱包下载地址
     */
    private static final String WALLET_DOWN_URL = "/appdl/C10217244";

    /**
     * 游戏中心码appID
     */
    private static final String GAMEBOX_APPID = "C10059090";

    /**
     * 游戏中心码下载地址
     */
    private static final String GAMEBOX_DOWN_URL = "/appdl/C10059090";

    /**
     * 社交码appID
     */
    private static final String SOCIALITY_APPID = "C10132067";

    /**
     * 社交码下载地址
     */
    private static final String SOCIALITY_DOWN_URL = "/appdl/C10132067";

    /**
     * 支付码APPID
     */
    private static final String PAY_APPID = "C10060708";

    /**
     * Pos传递的金额的key
     */
    public static final String POS_AMOUNT = "pos_amount";

    /**
     * Pos传递的渠道的key
     */
    public static final String POS_CHANNEL = "pos_channel";

    /**
     * 支付码下载地址
     */
    private static final String PAY_DOWN_URL = "/appdl/C10060708";
    
    /**
     * The six app codes below are single lowercase letters that must stay distinct, because
     * getQrcodeConstant tests them in order and returns the first match.
     */
    private static final String SOCIALITY_APP_CODE = "s";
    
    private static final String WALLET_APP_CODE = "w";
    
    private static final String PAY_APP_CODE = "p";
    
    private static final String GAME_APP_CODE = "g";
    
    private static final String MARKET_APP_CODE = "a";
    
    private static final String LIFE_APP_CODE = "l";

    /**
     * 是否来自Pos的Key
     */
    public static final String INTENT_IS_FROM_POS = "intent_is_from_pos";

    /**
     * 码类型：M卡
     */
    public static final int MECARD_TYPE = 301;

    /**
     * 码类型：V卡
     */
    public static final int VCARD_TYPE = 302;

    /**
     * hash code类型
     */
    public static final String HASH_TYPE = "MD5";

    /**
     * 二维码显示扫码结果返回类型：不是华为二维码
     */
    public static final int NOT_HUAWEI_QRCODE = 4001;

    /**
     * 二维码显示扫码结果返回类型：不支持的二维码生产
     */
    public static final int NOT_SUPPORT_PRODUCE_QRCODE = 4002;

    /**
     * 二维码显示扫码结果返回类型：未知错误
     */
    public static final int UNKNOW_ERROR_QRCODE = 4003;

    /**
     * 二维码显示扫码结果返回类型：取消扫码动作
     */
    public static final int CANCEL_SCAN_QRCODE = 4006;

    /**
     * 二维码显示扫码结果返回类型：网络失败
     */
    public static final int SCAN_SDK_ERROR_NETWORK_FAIL = -303;

    /**
     * 二维码显示扫码结果返回类型：请求扫码SDK失败
     */
    public static final int SCAN_SDK_ERROR_REQUEST_FAIL = -304;

    /**
     * 生产二维码有效期（15天）
     */
    public static final long PRODUCE_CODE_VALID_TIME = 15 * 24 * 60 * 60 * 1000;

    /**
     * 二维码显示扫码结果返回类型：扫码成功
     */
    public static final int SCAN_SUCCESS_QRCODE = 4005;

    /**
     * 二维码显示扫码结果返回类型：二维码类型不对
     */
    public static final int FORMAT_ERROR_QRCODE = 4007;

    /***
     * SDK是否规范化
     */
    public static final boolean IS_SDK_REGULAR = true;

    /**
     * 二维码显示扫码结果返回类型：获取GRS接口失败
     */
    public static final int FAIL_GET_GRS_ADDR = 4009;

    /**
     * 照片选择二维码图片Intent标示
     */
    public static final String PICTURE_SELECT_QRCODE_FALG = "picture_select_btn_flag";

    /**
     * 二维码显示扫码结果返回类型：不支持split扫码
     */
    public static final int SCAN_NO_SUPPORT_SPLIT = 4008;

    /**
     * 从相册中选择二维码图片Intent标示
     */
    public static final String PHOTO_ALBUM_SELECT_QRCODE_FALG = "photo_album_select_btn_flag";

    /**
     * 扫码功能提示信息常量定义
     */
    public static final String INTENT_SCAN_FUNCTION_TIP = "intent_scan_function_tip";

    /**
     * APP包名
     */
    public String pkgName;

    /**
     * 下载地址
     */
    public String downUrl;

    /**
     * appid
     */
    public String appid;
    
    /**
     * 二维码App码集合
     */
    private static HashSet<String> QRCODE_APP_CODE_SET = new HashSet<String>() {

        // HashSet is Serializable, so this anonymous subclass declares its own version ID.
        private static final long serialVersionUID = -5601289263249416904L;

        {
            // The instance initializer fills the set once at class load; a code added here also
            // needs a matching branch in getQrcodeConstant, or it will be in the set yet map to
            // null.
            add(SOCIALITY_APP_CODE);
            add(WALLET_APP_CODE);
            add(PAY_APP_CODE);
            add(GAME_APP_CODE);
            add(MARKET_APP_CODE);
            add(LIFE_APP_CODE);
        }
    };

    /**
     * 单例持有类
     */
    static class Singletone {
        /**
         * Holder-class idiom: INSTANCE is created only when getInstance first touches this class,
         * and JVM class initialization makes that creation happen once even across threads.
         */
        public static final QrcodeConstant INSTANCE = new QrcodeConstant();

        private Singletone() {
        }
    }

    /**
     * The returned object has pkgName, downUrl and appid all null; use getQrcodeConstant for a
     * filled record.
     */
    public static QrcodeConstant getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * Private, so only this class and the anonymous subclasses declared inside it can create
     * records.
     */
    private QrcodeConstant() {
    }

    /**
     * Returns the shared static set itself, not a copy, so anything a caller adds or removes
     * changes what every later caller and every later membership check sees.
     */
    public HashSet<String> getAppCodeHashSet() {
        return QRCODE_APP_CODE_SET;
    }

    /**
     * Each preset is an anonymous subclass whose initializer block sets the inherited public
     * fields; the constants it reads are compile-time constants, so their declaration order does
     * not matter during class loading.
     */
    private static final QrcodeConstant WALLET = new QrcodeConstant() {
        {
            pkgName = HUAWEI_WALLET_PACKAGE;
            downUrl = WALLET_DOWN_URL;
            appid = WALLET_APPID;
        }
    };

    private static final QrcodeConstant LIFE = new QrcodeConstant() {
        {
            pkgName = HUAWEI_LIFE_PACKAGE;
            downUrl = LIFE_DOWN_URL;
            appid = LIFE_APPID;
        }
    };

    private static final QrcodeConstant SOCIALITY = new QrcodeConstant() {
        {
            pkgName = HUAWEI_SOCIALITY_PACKAGE;
            downUrl = SOCIALITY_DOWN_URL;
            appid = SOCIALITY_APPID;
        }
    };

    private static final QrcodeConstant PAY = new QrcodeConstant() {
        {
            pkgName = HUAWEI_PAY_PACKAGE;
            downUrl = PAY_DOWN_URL;
            appid = PAY_APPID;
        }
    };

    private static final QrcodeConstant GAME = new QrcodeConstant() {
        {
            pkgName = HUAWEI_GAME_PACKAGE;
            downUrl = GAMEBOX_DOWN_URL;
            appid = GAMEBOX_APPID;
        }
    };

    private static final QrcodeConstant MARKET = new QrcodeConstant() {
        {
            pkgName = HUAWEI_MARKET_PACKAGE;
            downUrl = APPMARKET_DOWN_URL;
            appid = APPMARKET_APPID;
        }
    };

    /**
     * Compares the constant against the argument, so a null appCode falls through every branch to
     * null instead of throwing. Matching is case-sensitive: WALLET_APP_CODE returns the WALLET
     * record with HUAWEI_WALLET_PACKAGE, WALLET_DOWN_URL and WALLET_APPID, while the same letter
     * in upper case returns null.
     */
    public static QrcodeConstant getQrcodeConstant(String appCode) {
        if (SOCIALITY_APP_CODE.equals(appCode)) {
            return SOCIALITY;
        }

        if (WALLET_APP_CODE.equals(appCode)) {
            return WALLET;
        }

        if (PAY_APP_CODE.equals(appCode)) {
            return PAY;
        }

        if (GAME_APP_CODE.equals(appCode)) {
            return GAME;
        }

        if (MARKET_APP_CODE.equals(appCode)) {
            return MARKET;
        }

        if (LIFE_APP_CODE.equals(appCode)) {
            return LIFE;
        }

        // Reached for null, empty or unknown codes; callers must check for null before reading the
        // fields.
        return null;
    }

}
