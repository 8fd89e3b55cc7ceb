package com.huawei.wallet.storage;

/**
 * Names and keys shared by the processes that sync SharedPreferences data.
 */
public class ProcessDataSyncConstant
{
    /** SP's name of main application */
    public static final String MAIN_SP_NAME = "com.huawei.wallet.main.sharedpreferences";

    /**
     * SP name used for the swipecard data, kept separate from MAIN_SP_NAME.
     */
    public static final String SWIPECARD_SP_NAME = "com.huawei.wallet.swipecard.sharedpreferences";

    /** Sync process name */
    public static final String SYNC_PROCESS_NAME = "process_data_sync";

    /** Content URI scheme */
    public static final String CONTENT_URI_PREFIX = "content://";

    /**
     * Prefix that marks swipecard entries.
     */
    public static final String SWIPECARD_PREFIX = "swipecard_";

    /**
     * Key of the number of entries in one sync.
     */
    public static final String KEY_SYNC_SIZE = "sp_sync_size";

    /** Key of key */
    public static final String KEY_SYNC_KEY = "sp_sync_key";

    /**
     * Per-entry form of KEY_SYNC_KEY. The full key is this prefix with a suffix appended.
     */
    public static final String KEY_SYNC_KEY_PREFIX = "sp_sync_key_";

    /** Key of value */
    public static final String KEY_SYNC_VALUE = "sp_sync_value";

    /**
     * Per-entry form of KEY_SYNC_VALUE, built the same way as KEY_SYNC_KEY_PREFIX.
     */
    public static final String KEY_SYNC_VALUE_PREFIX = "sp_sync_value_";

    /** Key of operate type */
    public static final String KEY_SYNC_OPERATE_TYPE = "sp_sync_operate_type";

    /** Key of sp name */
    public static final String KEY_SYNC_SP_NAME = "sp_sync_sp_name";

    /** Operation type */
    public static final int OPERATE_TYPE_0 = 0;

    /**
     * Further operation type values. Each must stay distinct from the others.
     */
    public static final int OPERATE_TYPE_1 = 1;

    public static final int OPERATE_TYPE_2 = 2;

    public static final int OPERATE_TYPE_3 = 3;

    public static final int OPERATE_TYPE_4 = 4;

    public static final int OPERATE_TYPE_5 = 5;

    public static final int OPERATE_TYPE_6 = 6;

    public static final int OPERATE_TYPE_7 = 7;

    public static final int OPERATE_TYPE_8 = 8;

    public static final int OPERATE_TYPE_9 = 9;

    public static final int OPERATE_TYPE_10 = 10;

    /** Keys in SP of main process */
    public static final String PRODUCT_ID_KEY = "productId";

    public static final String AID_KEY = "aid";

    public static final String ACTIVATED_STATUS_KEY = "activated_status";

    public static final String INTELLIGENT_RELOAD_KEY = "intelligent_reload_key";

    /** Key of whether login is by AIDL */
    public static final String LOGIN_BY_AIDL_KEY = "isLoginByAIDL";
}
