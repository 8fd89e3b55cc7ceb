/*
 * Holds the string keys under which pass settings and push-token state are stored in preferences;
 * the class only declares constants and has no behaviour of its own.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.sp;

public class PassSharedPreferencesUtil {
    public static final String keyControlPassGroupList = "controlPassGroupList";
    public static final String keyDeviceLibraryIdentifier = "device_library_identifier";
    public static final String keyPassDataUpload = "pass_data_upload";
    public static final String keyPassSdkUuid = "pass_sdk_uuid";
    public static final String keyPassUpdateEidCard = "pass_update_eid_card";
    public static final String keyPassUpdateEidCardLogin = "pass_update_eid_card_login";
    /**
     * CleanUpPushDataUtil writes the same literal strings, "pushToken" and "pushTokenTime", when
     * it clears the token, so changing these values would put readers and that writer on different
     * keys.
     */
    public static final String keyPushToken = "pushToken";
    public static final String keyPushTokenBlackFlag = "pushTokenBlackFlag";
    public static final String keyPushTokenTime = "pushTokenTime";
    public static final String keyQueryFile = "query_file";
    public static final String keySchoolDeleteFlag = "SchoolDeleteFlag";
    public static final String keyShowDialog = "show_dialog";
    public static final String keySyncResume = "sync_resume";
    public static final String keyUpdateTag = "updateTag";
}
