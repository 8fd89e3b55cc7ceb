/*
 * Declares only public String constants and has no methods or state; other code refers to these
 * thirteen names instead of repeating their literal strings.
 */
package com.huawei.wallet.base.pass.storage.sp;

public class PassSharedPreferencesUtil {
    public static final String CONTROL_PASSGROUP_LIST = "controlPassGroupList";
    public static final String DEVICE_LIBRARY_IDENTIFIER = "device_library_identifier";
    public static final String IS_QUERY_FILE = "query_file";
    public static final String PASS_DATA_UPLOAD = "pass_data_upload";
    public static final String PASS_SDK_UUID = "pass_sdk_uuid";
    public static final String PASS_UPDATE_DATE_EIDCARD = "pass_update_eid_card";
    public static final String PASS_UPDATE_DATE_EIDCARD_NOTLOGIN = "pass_update_eid_card_login";
    public static final String PUSH_TOKEN = "pushToken";
    /**
     * The values mix camelCase and snake_case, so search for uses by the constant name or by its
     * exact string value, not by one style.
     */
    public static final String PUSH_TOKEN_BLACK_FLAG = "pushTokenBlackFlag";
    public static final String PUSH_TOKEN_TIME = "pushTokenTime";
    public static final String SHOW_DIALOG = "show_dialog";
    public static final String SYNC_RESUME = "sync_resume";
    public static final String UPDATE_TAG = "updateTag";
}
