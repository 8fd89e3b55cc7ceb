/*
 * Shared constants for plugin install and download handling: integer result codes, file suffixes,
 * dictionary names, and two nested groups of state and message codes. Every int result code in the
 * outer class is distinct, so a code maps back to exactly one name and can safely drive a switch.
 * Only INSTALL_SUCCESS is non-negative; each failure code is below zero.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin.utils;

public class DynamicConstants {
    /**
     * Every value from -1 to -26 is used exactly once across these codes, with gaps after that at
     * -100 to -102 and -1000 to -1003.
     */
    public static final int ACCESS_DENIED = -7;
    public static final int ACTIVE_SESSION_LIMIT_EXCEEDED = -1;
    public static final int ADD_ASSETPATH_EXCEPTION = -23;
    public static final int API_NOT_AVAILABLE = -5;
    /**
     * The suffix includes the leading dot, so "name" + APK_POST_FIX gives "name.apk"; FPK_POST_FIX
     * works the same way.
     */
    public static final String APK_POST_FIX = ".apk";
    public static final int DOWNLOAD_FORCE_FAIL = -101;
    public static final int DOWNLOAD_NORMAL_FAIL = -102;
    public static final String DYNAMIC_DIC = "dynamicDic";
    public static final String DYNAMIC_DIC_NAME = "dynamic";
    public static final int EDIT_CLASSLOADER_PATHLIST_EXCEPTION = -22;
    public static final int EXTRACT_NATIVE_LIBRARY_EXCEPTION = -20;
    public static final int FAIL_GET_CLASSLOADER = -21;
    public static final int FEATURE_IS_INSTALLING = -18;
    public static final int FILE_FEATURE_USING_NOT_REPLACE = -14;
    public static final int FILE_INSTALL_LOW_VERSION_EXCEPTION = -13;
    public static final int FILE_PARSE_EXCEPTION = -11;
    public static final int FILE_RENAME_EXCEPTION = -17;
    public static final int FILE_SIGNATURE_CHECK_EXCEPTION = -12;
    public static final int FILE_VERSION_INVALID_EXCEPTION = -15;
    public static final String FPK_POST_FIX = ".fpk";
    public static final int INCOMPATIBLE_WITH_EXISTING_SESSION = -8;
    public static final int INSTALL_BEFORE_AUTOINSTALL = -25;
    /**
     * INSTALL_FAIL, INSTALL_SUCCESS_BUT_CHECK_INVALID, IS_INSTALL_DOWNLOAD and WALLET_COPY_FAIL
     * take the block from -1000 to -1003.
     */
    public static final int INSTALL_FAIL = -1002;
    public static final int INSTALL_LIBS_EXCEPTION = -24;
    public static final int INSTALL_SUCCESS = 0;
    public static final int INSTALL_SUCCESS_BUT_CHECK_INVALID = -1001;
    /**
     * INTERNAL_ERROR and the two DOWNLOAD_*_FAIL codes take the block from -100 to -102.
     */
    public static final int INTERNAL_ERROR = -100;
    public static final int INVALID_REQUEST = -3;
    public static final int IS_INSTALL_DOWNLOAD = -1003;
    public static final int LOCAL_FILE_NOT_EXIST = -10;
    public static final int MODULE_UNAVAILABLE = -2;
    public static final int NETWORK_ERROR = -6;
    public static final int NONISOLATED_FILE_EXIST_EXCEPTION = -16;
    public static final int NO_FEATURE_EXIST = -26;
    public static final int PACKAGE_FILE_PATH_PARSE_ERROR = -19;
    public static final int SERVICE_DIED = -9;
    public static final int SESSION_NOT_FOUND = -4;
    public static final int WALLET_COPY_FAIL = -1000;

    /**
     * Three distinct states with the values 0, 1 and 2.
     */
    public interface ILocalApkVersion {
        public static final int STATE_ABOVE = 1;
        public static final int STATE_EQUAL = 0;
        public static final int STATE_UN_KNOW = 2;
    }

    /**
     * Message codes fall in two groups. 256 to 262 (the 0x100 block) cover dictionary checks and
     * install results. 512 to 514 (the 0x200 block) cover download results.
     */
    public interface IDICInstallMsg {
        public static final int MSG_CHECK_DIC = 256;
        public static final int MSG_DIC_GET_WRONG = 260;
        public static final int MSG_DIC_INSTALL_FORCE = 259;
        public static final int MSG_DIC_INSTALL_NORMAL = 258;
        public static final int MSG_DOWNLOAD_NORMAL_FAIL = 513;
        public static final int MSG_DOWNLOAD_NOT_EQUAL_DIC = 514;
        public static final int MSG_DOWNLOAD__FORCE_FAIL = 512;
        public static final int MSG_INSTALL_FAIL = 262;
        public static final int MSG_INSTALL_SUCCESS = 257;
        public static final int MSG_INSTALL_SUCCESS_BUT_CHECK_INVALID = 261;
    }
}
