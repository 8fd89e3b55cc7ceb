/*
 * Constants grouped in nested classes by the PassHiAnalyticsManager argument they fit: int
 * entrance channels for the channel of createSceneInfo, event id strings, free-text descriptions
 * for resultDes, int internal codes for internalCode, and result code strings for resultCode. The
 * classes hold only static final values and no logic. Static final primitive and String constants
 * are compile-time constants, so Java copies their values into the classes that use them. Editing
 * a value here therefore reaches a caller only once that caller is recompiled too.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

public class PassHianalyticsConstant {
    /**
     * Plain ints with no behaviour attached here. getSceneInfo and createSceneInfo pass the
     * channel argument unchanged to HianalyticsManage.
     */
    public static class EntranceChannel {
        public static final int CHANNEL_10 = 10;
        public static final int CHANNEL_20 = 20;
    }

    /**
     * Every id is the prefix Wallet_ followed by six digits, and the constant name repeats those
     * digits. The run covers 071002 through 071074 in order, with 071001 added at the end.
     * reportEventInfo builds a failure result by appending 001, so a scene created with
     * EVENT_071002 and reported with an empty resultCode records Wallet_071002001. The ids are
     * plain strings, so nothing checks at compile time that a scene was created with one of them.
     */
    public static class EventID {
        public static final String EVENT_071002 = "Wallet_071002";
        public static final String EVENT_071003 = "Wallet_071003";
        public static final String EVENT_071004 = "Wallet_071004";
        public static final String EVENT_071005 = "Wallet_071005";
        public static final String EVENT_071006 = "Wallet_071006";
        public static final String EVENT_071007 = "Wallet_071007";
        public static final String EVENT_071008 = "Wallet_071008";
        public static final String EVENT_071009 = "Wallet_071009";
        public static final String EVENT_071010 = "Wallet_071010";
        public static final String EVENT_071011 = "Wallet_071011";
        public static final String EVENT_071012 = "Wallet_071012";
        public static final String EVENT_071013 = "Wallet_071013";
        public static final String EVENT_071014 = "Wallet_071014";
        public static final String EVENT_071015 = "Wallet_071015";
        public static final String EVENT_071016 = "Wallet_071016";
        public static final String EVENT_071017 = "Wallet_071017";
        public static final String EVENT_071018 = "Wallet_071018";
        public static final String EVENT_071019 = "Wallet_071019";
        public static final String EVENT_071020 = "Wallet_071020";
        public static final String EVENT_071021 = "Wallet_071021";
        public static final String EVENT_071022 = "Wallet_071022";
        public static final String EVENT_071023 = "Wallet_071023";
        public static final String EVENT_071024 = "Wallet_071024";
        public static final String EVENT_071025 = "Wallet_071025";
        public static final String EVENT_071026 = "Wallet_071026";
        public static final String EVENT_071027 = "Wallet_071027";
        public static final String EVENT_071028 = "Wallet_071028";
        public static final String EVENT_071029 = "Wallet_071029";
        public static final String EVENT_071030 = "Wallet_071030";
        public static final String EVENT_071031 = "Wallet_071031";
        public static final String EVENT_071032 = "Wallet_071032";
        public static final String EVENT_071033 = "Wallet_071033";
        public static final String EVENT_071034 = "Wallet_071034";
        public static final String EVENT_071035 = "Wallet_071035";
        public static final String EVENT_071036 = "Wallet_071036";
        public static final String EVENT_071037 = "Wallet_071037";
        public static final String EVENT_071038 = "Wallet_071038";
        public static final String EVENT_071039 = "Wallet_071039";
        public static final String EVENT_071040 = "Wallet_071040";
        public static final String EVENT_071041 = "Wallet_071041";
        public static final String EVENT_071042 = "Wallet_071042";
        public static final String EVENT_071043 = "Wallet_071043";
        public static final String EVENT_071044 = "Wallet_071044";
        public static final String EVENT_071045 = "Wallet_071045";
        public static final String EVENT_071046 = "Wallet_071046";
        public static final String EVENT_071047 = "Wallet_071047";
        public static final String EVENT_071048 = "Wallet_071048";
        public static final String EVENT_071049 = "Wallet_071049";
        public static final String EVENT_071050 = "Wallet_071050";
        public static final String EVENT_071051 = "Wallet_071051";
        public static final String EVENT_071052 = "Wallet_071052";
        public static final String EVENT_071053 = "Wallet_071053";
        public static final String EVENT_071054 = "Wallet_071054";
        public static final String EVENT_071055 = "Wallet_071055";
        public static final String EVENT_071056 = "Wallet_071056";
        public static final String EVENT_071057 = "Wallet_071057";
        public static final String EVENT_071058 = "Wallet_071058";
        public static final String EVENT_071059 = "Wallet_071059";
        public static final String EVENT_071060 = "Wallet_071060";
        public static final String EVENT_071061 = "Wallet_071061";
        public static final String EVENT_071062 = "Wallet_071062";
        public static final String EVENT_071063 = "Wallet_071063";
        public static final String EVENT_071064 = "Wallet_071064";
        public static final String EVENT_071065 = "Wallet_071065";
        public static final String EVENT_071066 = "Wallet_071066";
        public static final String EVENT_071067 = "Wallet_071067";
        public static final String EVENT_071068 = "Wallet_071068";
        public static final String EVENT_071069 = "Wallet_071069";
        public static final String EVENT_071070 = "Wallet_071070";
        public static final String EVENT_071071 = "Wallet_071071";
        public static final String EVENT_071072 = "Wallet_071072";
        public static final String EVENT_071073 = "Wallet_071073";
        public static final String EVENT_071074 = "Wallet_071074";
        /**
         * Declared after EVENT_071074 although its number is the lowest. Source order does not
         * matter for static constants, and the value follows the same prefix and digits pattern.
         */
        public static final String EVENT_071001 = "Wallet_071001";

    }

    /**
     * Human-readable texts passed as resultDes, which reportEventInfo stores unchanged with
     * setEventResultDes. The text is what gets reported, not the constant name. Renaming a
     * constant changes nothing in the records, while editing a string changes what every report
     * using it carries.
     */
    public static class EventResultDes {
        public static final String ACCESS_CARD_REPEAT = "AccessCard repeat";
        public static final String ADD_CONFIRM_PASS_DATA_FAILED = "Add confirm pass data failed";
        public static final String ADD_PASS_DATA_SUCCESS = "Add Success pass data";
        public static final String CANCEL_SERVER_LISTENER_FAILED = "Cancel listener from the server failed";
        public static final String CAN_PASS_RETURN_CODE = "CanPass return code";
        public static final String CLEAR_PASS_DATA = "Clear pass data";
        public static final String DELETE_PASS_DATA_BY_TYPE = "Delete pass data by passType";
        public static final String DELETE_PUSH_RESPONSE_UPLOAD_SUCCESS = "DeletePassPushResponse upload success";
        public static final String EID_GET_QR_CODE_FAILED = "eidSign getQrCode fail from server";
        public static final String EID_REMOTE_PUSH_SERIAL_ERROR = "eidSignRemote push serialNumber remote error";
        public static final String EID_REMOTE_WAIT_TIMEOUT = "eidSignRemote wait timeout error";
        public static final String EID_SERVER_URL_MISSING = "eid server url is not configured";
        public static final String EID_SIGN_NO_QR_CODE = "eid sign can't get qrCode";
        public static final String EID_SIGN_NO_SERIAL_NUMBER = "eid sign can't get serialNumber from server";
        public static final String EID_SIGN_SERVER_CRYPTO_ERROR = "eid sign encrypt or decrypt from server error";
        public static final String ENCRYPT_FILE_FAILED = "Encrypt file failed";
        public static final String GET_PASS_DEVICE_ID_FAILED = "Get pass device id failed";
        public static final String GET_PASS_TOKEN_FAILED = "Get pass token failed";
        public static final String GET_UPDATE_PASS_LIST_SUCCESS = "Get update pass list success";
        public static final String HWPASS_JSON_NULL = "Hwpass json is null";
        public static final String HWPASS_RENAME_FAILED = "Hwpass rename failed";
        public static final String INSERT_PASS_DB_FAILED = "Insert pass data to DB failed";
        public static final String INSERT_SECURITY_EXCEPTION = "Insert security common exception";
        public static final String ISSUER_ID_NOT_SUPPORTED = "IssuerId is not support";
        public static final String JSON_FILE_MISSING = "Json file not exist";
        public static final String JSON_NEEDS_PASS_TYPE_AND_ID = "Json need pass type and id";
        public static final String LOCAL_EID_SIGN_ERROR = "local eid sign error";
        public static final String PASS_APDU_EXECUTE_FAILED = "Pass excute apdu is fail";
        public static final String PASS_BACKUP_APDU_FAILED = "Pass backup apdu result fail";
        public static final String PASS_BACKUP_FLAG_FAILED = "Pass get wallet pass backup flag fail";
        public static final String PASS_BACKUP_GENERATE_DISPER_FAILED = "Pass get backup generate pass disper factor fail";
        public static final String PASS_BACKUP_GET_MAC_FAILED = "Pass get backup get mac fail";
        public static final String PASS_BACKUP_IMPORT_DISPER_FAILED = "Pass get backup impopt dispet fail";
        public static final String PASS_BACKUP_RESET_APPLET_FAILED = "Pass get backup reset applet state fail";
        public static final String PASS_CARD_ADD_CLICK = "Pass card add button click";
        public static final String PASS_CLEAR_DISPER_FACTOR_FAILED = "Pass clear pass disper factor fail";
        public static final String PASS_DATA_BACKUP_GET_FAILED = "Pass data get pass backup fail";
        public static final String PASS_DATA_BACKUP_TA_SET_FAILED = "Pass data set backup by TA fail";
        public static final String PASS_DATA_CHANGE_FACTOR_EMPTY = "Pass data change factor is empty";
        public static final String PASS_DATA_DOWNLOAD_FAILED = "Deal with pass data download pass data failed";
        public static final String PASS_DATA_FAILED = "Deal with pass data failed";
        public static final String PASS_DATA_INFO_LIST_INVALID = "Pass data info list not correct";
        public static final String PASS_DATA_INFO_NULL = "Pass data info is null";
        public static final String PASS_DATA_NULL = "Pass data is null";
        public static final String PASS_DATA_RETURN_401 = "Deal with pass data return 401";
        public static final String PASS_DATA_TA_ENCRYPT = "Pass data encryypt by TA";
        public static final String PASS_DATA_TA_FACTOR_SERVER_FAILED = "Pass data ta factor from server fail";
        public static final String PASS_DECRYPT_TA_FACTOR_FAILED = "Pass decrypt ta factor fail";
        public static final String PASS_FILE_SAVE_FAILED = "Pass file save failed";
        public static final String PASS_GET_AID_FAILED = "Pass get aid is fail";
        public static final String PASS_LOAD_TA_FACTOR_FAILED = "Pass load pass ta factor fail";
        public static final String PASS_REPORT_FAILED = "pass report is fail";
        public static final String PASS_TYPE_GROUP_LIST_INVALID = "Pass type group list not correct";
        /**
         * PRODUCT_KEY_FACTOR_FAILED and PRODUCT_KEY_FACTOR_FAILED_ALT hold the same text, so
         * reports made with either carry an identical description and cannot be told apart by it.
         */
        public static final String PRODUCT_KEY_FACTOR_FAILED = "Pass product key factor fail";
        public static final String PRODUCT_KEY_FACTOR_FAILED_ALT = "Pass product key factor fail";
        public static final String QUERY_PASS_PUSH_FAILED = "Query pass push response failed";
        public static final String REMOTE_EID_SIGN_ERROR = "remote eid sign error";
        public static final String SAVE_PASS_FILE_FAILED = "Save pass file failed";
        public static final String SAVE_PASS_INFO_DB_FAILED = "Savp pass info to DB failed";
        public static final String SAVE_PIC_FAILED = "Save pic to dir failed";
        public static final String SET_PASS_EXPIRED = "Set pass expired";
        public static final String SIGN_CONTENT_SERVER_ERROR = "get signContent from server error";
        public static final String SYNC_IMEI_OR_TA_FAILED = "sync fail is imei or ta flase";
        public static final String THREE_WAY_UPDATE_FAILED = "Get three-way updates failed";
        public static final String UNZIP_EXCEPTION = "Unzip exception";
        public static final String UNZIP_INVOICE_FILE_FAILED = "Unzip invoice file failed";
        public static final String UNZIP_RUNTIME_EXCEPTION = "Unzip runtime exception";
        public static final String UNZIP_ZIP_FILE_FAILED = "Unzip zip file failed";
        public static final String UPDATE_DB_RENAME_FILE_FAILED = "Update DB data rename file failed";
        public static final String UPDATE_PASS_BY_PULL_TOKEN_FAILED = "Update pass by pull get token failed";
        public static final String UPDATE_PASS_LIST_DOWNLOAD_FAILED = "Update pass list download pass data failed";
        public static final String UPDATE_PASS_LIST_RETURN_401 = "Update pass list download return 401";
        public static final String UPDATE_PASS_STATE_DOWNLOAD_FAILED = "Update pass state download pass data failed";
        public static final String UPLOAD_PUSH_LIST_SIZE = "Upload push list size";
        public static final String VERIFY_PASS_FAILED = "Verfiy pass failed";
        public static final String VERIFY_PASS_NO_NETWORK = "Verfiy pass but no network";
        public static final String WHITE_CARD_APPLY_FAILED = "White card apply failed";

    }

    /**
     * Ints passed as internalCode and stored with setInternalErrcode. INTERNAL_CODE_2000 stands
     * alone; the rest form one unbroken run from 3001 to 3066, with each name spelling its own
     * value. The first number after the run is 3067.
     */
    public static class InternalCode {
        public static final int INTERNAL_CODE_2000 = 2000;
        public static final int INTERNAL_CODE_3001 = 3001;
        public static final int INTERNAL_CODE_3002 = 3002;
        public static final int INTERNAL_CODE_3003 = 3003;
        public static final int INTERNAL_CODE_3004 = 3004;
        public static final int INTERNAL_CODE_3005 = 3005;
        public static final int INTERNAL_CODE_3006 = 3006;
        public static final int INTERNAL_CODE_3007 = 3007;
        public static final int INTERNAL_CODE_3008 = 3008;
        public static final int INTERNAL_CODE_3009 = 3009;
        public static final int INTERNAL_CODE_3010 = 3010;
        public static final int INTERNAL_CODE_3011 = 3011;
        public static final int INTERNAL_CODE_3012 = 3012;
        public static final int INTERNAL_CODE_3013 = 3013;
        public static final int INTERNAL_CODE_3014 = 3014;
        public static final int INTERNAL_CODE_3015 = 3015;
        public static final int INTERNAL_CODE_3016 = 3016;
        public static final int INTERNAL_CODE_3017 = 3017;
        public static final int INTERNAL_CODE_3018 = 3018;
        public static final int INTERNAL_CODE_3019 = 3019;
        public static final int INTERNAL_CODE_3020 = 3020;
        public static final int INTERNAL_CODE_3021 = 3021;
        public static final int INTERNAL_CODE_3022 = 3022;
        public static final int INTERNAL_CODE_3023 = 3023;
        public static final int INTERNAL_CODE_3024 = 3024;
        public static final int INTERNAL_CODE_3025 = 3025;
        public static final int INTERNAL_CODE_3026 = 3026;
        public static final int INTERNAL_CODE_3027 = 3027;
        public static final int INTERNAL_CODE_3028 = 3028;
        public static final int INTERNAL_CODE_3029 = 3029;
        public static final int INTERNAL_CODE_3030 = 3030;
        public static final int INTERNAL_CODE_3031 = 3031;
        public static final int INTERNAL_CODE_3032 = 3032;
        public static final int INTERNAL_CODE_3033 = 3033;
        public static final int INTERNAL_CODE_3034 = 3034;
        public static final int INTERNAL_CODE_3035 = 3035;
        public static final int INTERNAL_CODE_3036 = 3036;
        public static final int INTERNAL_CODE_3037 = 3037;
        public static final int INTERNAL_CODE_3038 = 3038;
        public static final int INTERNAL_CODE_3039 = 3039;
        public static final int INTERNAL_CODE_3040 = 3040;
        public static final int INTERNAL_CODE_3041 = 3041;
        public static final int INTERNAL_CODE_3042 = 3042;
        public static final int INTERNAL_CODE_3043 = 3043;
        public static final int INTERNAL_CODE_3044 = 3044;
        public static final int INTERNAL_CODE_3045 = 3045;
        public static final int INTERNAL_CODE_3046 = 3046;
        public static final int INTERNAL_CODE_3047 = 3047;
        public static final int INTERNAL_CODE_3048 = 3048;
        public static final int INTERNAL_CODE_3049 = 3049;
        public static final int INTERNAL_CODE_3050 = 3050;
        public static final int INTERNAL_CODE_3051 = 3051;
        public static final int INTERNAL_CODE_3052 = 3052;
        public static final int INTERNAL_CODE_3053 = 3053;
        public static final int INTERNAL_CODE_3054 = 3054;
        public static final int INTERNAL_CODE_3055 = 3055;
        public static final int INTERNAL_CODE_3056 = 3056;
        public static final int INTERNAL_CODE_3057 = 3057;
        public static final int INTERNAL_CODE_3058 = 3058;
        public static final int INTERNAL_CODE_3059 = 3059;
        public static final int INTERNAL_CODE_3060 = 3060;
        public static final int INTERNAL_CODE_3061 = 3061;
        public static final int INTERNAL_CODE_3062 = 3062;
        public static final int INTERNAL_CODE_3063 = 3063;
        public static final int INTERNAL_CODE_3064 = 3064;
        public static final int INTERNAL_CODE_3065 = 3065;
        public static final int INTERNAL_CODE_3066 = 3066;

    }

    /**
     * Strings for the resultCode argument and for sceneResult. reportEventInfo compares resultCode
     * with SUCCESS: only 0 keeps the caller's sceneResult, and any other value stores -1 as the
     * scene result.
     */
    public static class ResultCode {
        /**
         * Equals the suffix that reportEventInfo appends to the event id when resultCode is empty
         * or sceneResult is -1.
         */
        public static final String CODE_001 = "001";
        public static final String CODE_002 = "002";
        /**
         * This is the sceneResult value that makes reportEventInfo record the id plus 001 instead
         * of the given resultCode. For example, resultCode 0 with sceneResult -1 gives event
         * result id+001 and scene result -1.
         */
        public static final String CODE_MINUS_1 = "-1";
        /**
         * A non-empty code other than 0, such as -2 or 002, is stored as the event result itself
         * and forces the scene result to -1.
         */
        public static final String CODE_MINUS_2 = "-2";
        /**
         * With SUCCESS and a sceneResult of 0, reportEventInfo stores 0 as the event result and
         * keeps 0 as the scene result.
         */
        public static final String SUCCESS = "0";
    }
}
