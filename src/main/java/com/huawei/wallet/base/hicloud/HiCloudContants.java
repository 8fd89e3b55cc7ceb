/*
 * Collects the static final constants shared by the HiCloud sync and backup code: file names,
 * storage keys, secret-key slot numbers, counts and delays. The class has no behavior. Because
 * these are compile-time constants, Java inlines their values into the classes that use them, so
 * those classes must be recompiled when a value changes.
 */
package com.huawei.wallet.base.hicloud;

public class HiCloudContants {
    public static final String BACKUP = "backUp.txt";
    public static final String BACKUP_KEY = "backup_key";
    public static final String CHANGE_KEY_TIME = "change_key_time";
    /**
     * CURRENT_SECRET_KEY and EID_SECRET_KEY both equal 1, so comparing an int cannot tell them
     * apart.
     */
    public static final int CURRENT_SECRET_KEY = 1;
    public static final String CURRENT_SHOW_DIALOG = "current_show_dialog";
    public static final String CURRENT_SYNC_STATE = "current_sync_state";
    public static final String CURRENT_SYNC_STATE_BY_RETRY = "sync_retry";
    public static final String DATA_TYPE = "paycard";
    /**
     * DEFAULT_SECRET_KEY and OLD_SECRET_KEY both equal 0, with the same effect.
     */
    public static final int DEFAULT_SECRET_KEY = 0;
    public static final int DELAYED_TIME = 10000;
    public static final String DELAYED_TIME_NAME = "delay_time";
    public static final String DIALOG_STATE = "dialog_state";
    public static final String DNCRYPT = "dncrypt.txt";
    public static final int DOWNLOAD_NUM = 15;
    public static final int EID_SECRET_KEY = 1;
    public static final String ERROR_RECORD = "error_record";
    public static final String HICLOUD_ACTION = "com.huawei.hidisk.sync";
    public static final String HICLOUD_PACKAGER = "com.huawei.hidisk";
    public static final int OLD_SECRET_KEY = 0;
    public static final String PASS_DOWNLOAD_ZIP_FILE = "set_download_file.zip";
    /**
     * "*" is a regex metacharacter, so passing it to String.split needs Pattern.quote.
     */
    public static final String PASS_SPLT = "*";
    public static final String PASS_UPLOAD_DIR = "pass_upload_file";
    public static final String PASS_UPLOAD_ZIP_FILE = "pass_upload_zip_file.zip";
    public static final int PWD_CHECK_KEY = 3;
    public static final int PWD_SECRET_KEY = 2;
    /**
     * A String, not an int, unlike the numeric keys around it.
     */
    public static final String PWD_SPLITE = "20";
    public static final String RECOVER = "recover.txt";
    public static final String RECOVER_PASS = "recoverPass";
    public static final String RETRY_COUNT = "retry_count";
    /**
     * RETRY_TWO_DELAYED_TIME (600000) is exactly twice RETRY_ONE_DELAYED_TIME (300000), and both
     * are far larger than DELAYED_TIME (10000).
     */
    public static final int RETRY_ONE_DELAYED_TIME = 300000;
    public static final int RETRY_TWO_DELAYED_TIME = 600000;
    public static final String SECTION = "A326DC3C";
    public static final String SWITCH_STATE = "switch_state";
    public static final String SYNC_CURRENT_SECRET_KEY = "currentSecretKey";
    public static final String SYNC_FIRST_SECRET_KEY = "firstSecretKey";
    public static final String SYNC_OLD_SECRET = "sync_old_secret";
    public static final String SYNC_THROW_TIP = "sync_throw_tip";
    public static final String SYNC_TYPE = "huaweipay";
    public static final String UNSTRUCTDATA = "unstructdata.txt";
    public static final String UPDATE_SYNC_DIALOG = "update_sync_dialog";
    public static final String WHITE_UPDATE_BY_CAP = "white_update_by_cap";
}
