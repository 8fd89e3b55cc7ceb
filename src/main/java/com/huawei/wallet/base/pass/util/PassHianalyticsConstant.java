/*
 * Defines only compile-time constants, grouped into five static nested classes: string event
 * identifiers, integer internal codes, short string result codes, integer entrance-channel values
 * and readable result descriptions. There are no methods and no mutable state, so no call order
 * applies; other code reads the fields directly. The groups line up only by naming, as in
 * UNZIP_INVOICE_FILE, IN_UNZIP_INVOICE_FILE_FAIL and RESULTDES_UNZIP_INVOICE_FILE, and nothing in
 * this file ties one group to another. Each field is a static final String or int set from a
 * literal, so Java inlines its value into referring classes at compile time, and a changed value
 * reaches callers only after they are recompiled.
 */
package com.huawei.wallet.base.pass.util;

/**
 * The outer class declares no fields of its own and serves as a namespace, so constants are
 * reached through two levels, for example PassHianalyticsConstant.EventID.VERIFY_PASS.
 */
public class PassHianalyticsConstant {

    /**
     * Every value here is "Wallet_071" followed by three digits, and across the 74 fields each
     * number from 071001 to 071074 appears exactly once. Declaration order does not follow the
     * numbers, so before adding an identifier scan the whole class for the next free number rather
     * than reading the last line. Values are Strings, so comparisons need equals rather than ==.
     */
    public static class EventID {

        /**
         * Shows the naming trio: this identifier, InternalCode.IN_UNZIP_INVOICE_FILE_FAIL (3001)
         * and EventResultDes.RESULTDES_UNZIP_INVOICE_FILE share the UNZIP_INVOICE_FILE stem, and
         * that shared stem is the only link between them.
         */
        public final static String UNZIP_INVOICE_FILE = "Wallet_071001";

        public final static String ENCRYPT_FILE = "Wallet_071002";

        /**
         * Declared third but numbered 071058. Its name-matched internal code is
         * IN_PASS_ENCRYPT_RESULT_FAIL, which is 3051, so the number in an identifier cannot be
         * turned into its internal code by arithmetic.
         */
        public final static String PASS_ENCRYPT_RESULT_FAIL = "Wallet_071058";

        public final static String SAVE_PIC_TO_DIR = "Wallet_071003";

        public final static String SAVE_PASS_INFO_TO_DB = "Wallet_071004";

        public final static String UNZIP_ZIP_FILE = "Wallet_071005";

        public final static String JSON_NEED_PASS_TYPE_AND_ID = "Wallet_071006";

        public final static String JSON_FILE_NOT_EXIST = "Wallet_071007";

        public final static String VERIFY_PASS = "Wallet_071008";

        public final static String HWPASS_RENAME = "Wallet_071009";

        public final static String UNZIP_RUNTIME_EXCEPTION = "Wallet_071010";

        public final static String UNZIP_EXCEPTION = "Wallet_071011";

        public final static String HWPASS_JSON_IS_NULL = "Wallet_071012";

        public final static String PASS_DATA_IS_NULL = "Wallet_071013";

        public final static String PASS_FILE_SAVE = "Wallet_071014";

        public final static String ADD_CONFIRM_PASS_DATA = "Wallet_071015";

        public final static String WHITE_CARD_APPLY = "Wallet_071016";

        public final static String QUERY_PASS_PUSH_RESPONSE = "Wallet_071017";

        public final static String UPLOAD_PUSH_LIST = "Wallet_071018";

        public final static String DELETE_PASS_PUSH_RESPONSE_UPLOAD = "Wallet_071019";

        public final static String DEAL_WITH_PASS_DATA = "Wallet_071020";

        public final static String GET_UPDATE_PASS_LIST = "Wallet_071021";

        public final static String DEAL_WITH_PASS_DATA_RETURN_401 = "Wallet_071022";

        public final static String DEAL_WITH_PASS_DATA_DOWNLOAD_PASS_DATA = "Wallet_071023";

        public final static String UPDATE_PASS_STATE_DOWNLOAD_PASS_DATA = "Wallet_071024";

        public final static String UPDATE_PASS_LIST_DOWNLOAD_PASS_DATA = "Wallet_071025";

        public final static String UPDATE_PASS_LIST_RETURN_401 = "Wallet_071026";

        public final static String GET_THREE_WAY_UPDATES = "Wallet_071027";

        public final static String SAVE_PASS_FILE = "Wallet_071028";

        public final static String GET_PASS_TOKEN = "Wallet_071029";

        public final static String UPDATE_PASS_BY_PULL_GET_TOKEN = "Wallet_071030";

        public final static String PASS_TYPE_GROUP_LIST_NULL_OR_SIZE_LESS_THAN_ONE = "Wallet_071031";

        public final static String INSERT_PASS_DATA_TO_DB = "Wallet_071032";

        public final static String UPDATE_DB_DATA_RENAME_FILE = "Wallet_071033";

        public final static String INSERT_SECURITY_COMMON_EXCEPTION = "Wallet_071034";

        public final static String PASS_CARD_ADD_BUTTON_CLICK = "Wallet_071035";

        public final static String CANCEL_LISTENER_FROM_THE_SERVER = "Wallet_071036";

        public final static String GET_PASS_DATA_IS_NULL = "Wallet_071037";

        public final static String PASS_DATA_INFO_LISTS_IS_NULL_OR_SIZE_ZERO = "Wallet_071038";

        public final static String PASS_DATA_DELETE_RESULT = "Wallet_071039";

        public final static String PASS_DATA_ADD_SUCCESS = "Wallet_071040";

        public final static String PASS_CLEAR_ALL_DATA = "Wallet_071041";

        public final static String PASS_CAN_PASS = "Wallet_071042";

        /**
         * Numbering skips 071043 here. That value is assigned further down to
         * PASS_BACKUP_FACTORY_ENCRYPT_FAIL, so the range stays gap-free even though the listing
         * does not.
         */
        public final static String PASS_CHANGE_KEY_FACTOR_IS_EMPTY = "Wallet_071044";

        public final static String PASS_GET_PASS_BACKUP_KEY_FAIL = "Wallet_071045";

        public final static String PASS_SET_BACKUP_FAIL_BY_TA = "Wallet_071046";

        public final static String PASS_TA_FACTOR_FROM_SERVER = "Wallet_071047";

        public final static String PASS_PASS_AID_ISEMPTY = "Wallet_071048";

        public final static String PASS_CLEAR_PASS_DISPER_FACTOR_FAIL = "Wallet_071049";

        /**
         * Name matching is loose for this entry. Its internal code is
         * IN_PASS_PASS_EXCUTE_APDU_FAIL (3043) and its description is
         * RESULTDES_PASS_EXCUTE_APDU_FAIL, neither of which carries the CLEAR_PASS part of this
         * name.
         */
        public final static String PASS_CLEAR_PASS_PASS_EXCUTE_APDU_FAIL = "Wallet_071050";

        public final static String PASS_BACKUP_GET_MAC_FAIL = "Wallet_071051";

        public final static String PASS_BACKUP_APDU_RESULT_FAIL = "Wallet_071052";

        public final static String PASS_BACKUP_RESET_APPLET_STATE_FAIL = "Wallet_071053";

        public final static String PASS_BACKUP_IMPORT_DISPER_FACTOR = "Wallet_071054";

        public final static String PASS_BACKUP_GENERATE_PASS_DISPER_FACTOR = "Wallet_071055";

        public final static String PASS_GET_WALLET_PASS_BACKUP_FLAG_FAIL = "Wallet_071056";

        public final static String PASS_GET_PRODUCT_KEY_FACTOR_FAIL = "Wallet_071057";

        /**
         * Holds 071043, which fills the gap left between PASS_CAN_PASS (071042) and
         * PASS_CHANGE_KEY_FACTOR_IS_EMPTY (071044). No InternalCode field here shares its name.
         */
        public final static String PASS_BACKUP_FACTORY_ENCRYPT_FAIL = "Wallet_071043";

        public final static String PASS_LOAD_PASS_TA_FACTOR_FAIL = "Wallet_071059";

        public final static String PASS_DECRYPT_TA_FACTOR = "Wallet_071060";

        /**
         * The ten EID backup identifiers, 071061 to 071070, run in the same order as InternalCode
         * values 3054 to 3063 and the RESULTDES_PASS_BACKUP_EID_* descriptions. Within this block
         * the internal code is the identifier suffix minus 7: 061 maps to 3054 and 070 to 3063.
         */
        public final static String PASS_BACKUP_EID_GET_SERVER_URL_FAIL = "Wallet_071061";
        public final static String PASS_BACKUP_EID_NO_EID = "Wallet_071062";
        public final static String PASS_BACKUP_EID_NO_SERIALNUMBER = "Wallet_071063";
        public final static String PASS_BACKUP_EID_LOCAL_SIGN_ERROR = "Wallet_071064";
        public final static String PASS_BACKUP_EID_ENCRYPT_ERROR = "Wallet_071065";
        public final static String PASS_BACKUP_EID_REMOTE_SIGN_ERROR = "Wallet_071066";
        public final static String PASS_BACKUP_EID_GET_PASS_ERROR = "Wallet_071067";
        public final static String PASS_BACKUP_EID_PUSH_SERIALNUMBER_REMOTE_ERROR = "Wallet_071068";
        public final static String PASS_BACKUP_EID_REMOTE_SIGN_TIMEOUT_ERROR = "Wallet_071069";
        public final static String PASS_BACKUP_EID_GET_QRCODE_ERROR = "Wallet_071070";

        /**
         * 071073 and 071074 are declared before 071071 and 071072, which appear two fields later.
         */
        public final static String PASS_EXPIRED = "Wallet_071073";

        public final static String ACCESS_CARD_ADD_CHECK = "Wallet_071074";

        /**
         * GET_PASS_DEVICE_ID pairs by name with IN_GET_PASS_DEVICE_ID_FAIL (3065) and
         * RESULTDES_GET_PASS_DEVICE_ID_FAILED. The final word differs there, so a search on the
         * full name finds only this field.
         */
        public final static String GET_PASS_DEVICE_ID = "Wallet_071071";
        public final static String PASS_REPORT_DATA_EMPTY = "Wallet_071072";
    }

    /**
     * Integer codes: IN_SUCCESS is the only value outside the 3000s, and every other field takes
     * one distinct value from 3001 to 3065. Most names end in _FAIL but several do not, so the
     * number range, not the suffix, separates success from the other codes.
     */
    public static class InternalCode {

        public final static int IN_SUCCESS = 2000;
        public final static int IN_UNZIP_INVOICE_FILE_FAIL = 3001;
        public final static int IN_ENCRYPT_FILE_FAIL = 3002;
        public final static int IN_SAVE_PIC_TO_DIR_FAIL = 3003;
        public final static int IN_SAVE_PASS_INFO_TO_DB_FAIL = 3004;
        public final static int IN_UNZIP_ZIP_FILE_FAIL = 3005;
        public final static int IN_JSON_NEED_PASS_TYPE_AND_ID_FAIL = 3006;
        public final static int IN_JSON_FILE_NOT_EXIST_FAIL = 3007;
        public final static int IN_VERIFY_PASS_FAIL = 3008;
        public final static int IN_HWPASS_RENAME_FAIL = 3009;
        public final static int IN_UNZIP_RUNTIME_EXCEPTION_FAIL = 3010;
        public final static int IN_UNZIP_EXCEPTION_FAIL = 3011;
        /**
         * The identifier suffix and the internal code only match through UNZIP_EXCEPTION (071011
         * and 3011). Here ADD_CONFIRM_PASS_DATA is 071015 but its code is 3012, because events
         * such as HWPASS_JSON_IS_NULL (071012) took their codes later, at 3032.
         */
        public final static int IN_ADD_CONFIRM_PASS_DATA_FAIL = 3012;
        public final static int IN_WHITE_CARD_APPLY_FAIL = 3013;
        public final static int IN_QUERY_PASS_PUSH_RESPONSE_FAIL = 3014;
        public final static int IN_DEAL_WITH_PASS_DATA_FAIL = 3015;
        public final static int IN_DEAL_WITH_PASS_DATA_RETURN_401_FAIL = 3016;
        public final static int IN_DEAL_WITH_PASS_DATA_DOWNLOAD_PASS_DATA_FAIL = 3017;
        public final static int IN_UPDATE_PASS_STATE_DOWNLOAD_PASS_DATA_FAIL = 3018;
        public final static int IN_UPDATE_PASS_LIST_DOWNLOAD_PASS_DATA_FAIL = 3019;
        public final static int IN_UPDATE_PASS_LIST_RETURN_401_FAIL = 3020;
        public final static int IN_GET_THREE_WAY_UPDATES_FAIL = 3021;
        public final static int IN_SAVE_PASS_FILE_FAIL = 3022;
        public final static int IN_GET_PASS_TOKEN_FAIL = 3023;
        public final static int IN_UPDATE_PASS_BY_PULL_GET_TOKEN_FAIL = 3024;
        public final static int IN_PASS_TYPE_GROUP_LIST_NULL_OR_SIZE_LESS_THAN_ONE_FAIL = 3025;
        public final static int IN_INSERT_PASS_DATA_TO_DB_FAIL = 3026;
        public final static int IN_UPDATE_DB_DATA_RENAME_FILE_FAIL = 3027;
        public final static int IN_INSERT_SECURITY_COMMON_EXCEPTION_FAIL = 3028;
        public final static int IN_CANCEL_LISTENER_FROM_THE_SERVER_FAIL = 3029;
        public final static int IN_GET_PASS_DATA_IS_NULL_FAIL = 3030;
        public final static int IN_PASS_DATA_INFO_LISTS_IS_NULL_OR_SIZE_ZERO_FAIL = 3031;
        public final static int IN_HWPASS_JSON_IS_NULL_FAIL = 3032;
        public final static int IN_PASS_DATA_IS_NULL_FAIL = 3033;
        public final static int IN_PASS_FILE_SAVE_FAIL = 3034;
        /**
         * This field does not end in _FAIL. It lines up by name with EventID.PASS_CAN_PASS and
         * EventResultDes.RESULTDES_CANPASS_RETURNCODE.
         */
        public final static int IN_PASS_CANPASS_RETURNCODE = 3035;
        public final static int IN_PASS_PASS_ENCRYPT_FAIL = 3036;
        public final static int IN_PASS_CHANGE_KEY_FACTOR_IS_EMPTY = 3037;
        public final static int IN_PASS_GET_PASS_BACKUP_KEY_FAIL = 3038;
        public final static int IN_PASS_SET_BACKUP_FAIL_BY_TA = 3039;
        public final static int IN_PASS_TA_FACTOR_FROM_SERVER = 3040;
        public final static int IN_PASS_CLEAR_PASS_DISPER_FACTOR_FAIL = 3041;
        public final static int IN_PASS_PASS_AID_ISEMPTY = 3042;
        public final static int IN_PASS_PASS_EXCUTE_APDU_FAIL = 3043;
        public final static int IN_PASS_BACKUP_GET_MAC_FAIL = 3044;
        public final static int IN_PASS_BACKUP_APDU_RESULT_FAILL = 3045;
        public final static int IN_PASS_BACKUP_RESET_APPLET_STATE_FAIL = 3046;
        public final static int IN_PASS_BACKUP_IMPORT_DISPER_FACTOR = 3047;
        public final static int IN_PASS_BACKUP_GENERATE_PASS_DISPER_FACTOR = 3048;
        public final static int IN_PASS_GET_WALLET_PASS_BACKUP_FLAG_FAIL = 3049;
        public final static int IN_PASS_PRODUCT_KEY_FACTOR_FAIL = 3050;
        public final static int IN_PASS_ENCRYPT_RESULT_FAIL = 3051;
        /**
         * 3053 is declared before 3052. Java assigns by literal, not by position, so reordering
         * these lines would change nothing, but new codes must avoid both values.
         */
        public final static int IN_PASS_DECRYPT_TA_FACTOR = 3053;
        public final static int IN_PASS_LOAD_PASS_TA_FACTOR_FAIL = 3052;
        public final static int IN_PASS_BACKUP_EID_GET_SERVER_URL_FAIL = 3054;
        public final static int IN_PASS_BACKUP_EID_NO_EID = 3055;
        public final static int IN_PASS_BACKUP_EID_NO_SERIALNUMBER = 3056;
        public final static int IN_PASS_BACKUP_EID_LOCAL_SIGN_ERROR = 3057;
        public final static int IN_PASS_BACKUP_EID_ENCRYPT_ERROR = 3058;
        public final static int IN_PASS_BACKUP_EID_REMOTE_SIGN_ERROR = 3059;
        public final static int IN_PASS_BACKUP_EID_GET_PASS_ERROR = 3060;
        public final static int IN_PASS_BACKUP_EID_PUSH_SERIALNUMBER_REMOTE_ERROR = 3061;
        public final static int IN_PASS_BACKUP_EID_REMOTE_SIGN_TIMEOUT_ERROR = 3062;
        public final static int IN_PASS_BACKUP_EID_GET_QRCODE_ERROR = 3063;
        /**
         * 3064 has no same-named field in EventID. Its only counterpart is
         * EventResultDes.RESULTDES_PASS_SYNC_FAIL_BY_TA_OR_IMEI.
         */
        public final static int IN_PASS_SYNC_FAIL_BY_TA_OR_IMEI = 3064;
        public final static int IN_GET_PASS_DEVICE_ID_FAIL = 3065;
    }

    /**
     * Result codes are Strings, so leading zeros matter: "001".equals("1") is false. If the value
     * were parsed, Integer.parseInt("001") would give 1, and SCENE_FAIL "-1" would give -1.
     * Comparisons should use the exact text.
     */
    public static class ResultCode {

        /**
         * SUCCESS is the single character "0", which is distinct from FAIL's "001" even though
         * both parse to small integers.
         */
        public final static String SUCCESS = "0";

        public final static String FAIL = "001";

        public final static String CANCEL = "002";

        /**
         * The two SCENE_ values use a leading minus sign and no zero padding, so they never equal
         * FAIL or CANCEL as text.
         */
        public final static String SCENE_FAIL = "-1";

        public final static String SCENE_CANCEL = "-2";
    }

    /**
     * Two distinct int values with no counterpart in the other groups. A new channel needs only a
     * value not already used here.
     */
    public static class EntranceChannel {

        public final static int FROM_MAINACTIVITY = 10;

        public final static int FROM_OPENAPI = 20;
    }

    /**
     * Readable texts that match other groups by the part of the name after RESULTDES_. Not every
     * text describes a failure: RESULTDES_DELETE_PASS_PUSH_RESPONSE_UPLOAD,
     * RESULTDES_GET_UPDATE_PASS_LIST and RESULTDES_ADD_SUCCESS_PASS_DATA describe success.
     */
    public static class EventResultDes {

        public final static String RESULTDES_UNZIP_INVOICE_FILE = "Unzip invoice file failed";

        public final static String RESULTDES_ENCRYPT_FILE = "Encrypt file failed";

        public final static String RESULTDES_SAVE_PIC_TO_DIR = "Save pic to dir failed";

        public final static String RESULTDES_SAVE_PASS_INFO_TO_DB = "Savp pass info to DB failed";

        public final static String RESULTDES_UNZIP_ZIP_FILE = "Unzip zip file failed";

        public final static String RESULTDES_JSON_NEED_PASS_TYPE_AND_ID = "Json need pass type and id";

        public final static String RESULTDES_JSON_FILE_NOT_EXIST = "Json file not exist";

        public final static String RESULTDES_VERIFY_PASS = "Verfiy pass failed";

        public final static String RESULTDES_HWPASS_RENAME = "Hwpass rename failed";

        public final static String RESULTDES_UNZIP_RUNTIME_EXCEPTION = "Unzip runtime exception";

        public final static String RESULTDES_UNZIP_EXCEPTION = "Unzip exception";

        public final static String RESULTDES_HWPASS_JSON_IS_NULL = "Hwpass json is null";

        public final static String RESULTDES_PASS_DATA_IS_NULL = "Pass data is null";

        public final static String RESULTDES_PASS_FILE_SAVE = "Pass file save failed";

        public final static String RESULTDES_ADD_CONFIRM_PASS_DATA = "Add confirm pass data failed";

        public final static String RESULTDES_WHITE_CARD_APPLY = "White card apply failed";

        public final static String RESULTDES_QUERY_PASS_PUSH_RESPONSE = "Query pass push response failed";

        /**
         * This text ends with "size" and carries no number. Any count would have to come from the
         * caller.
         */
        public final static String RESULTDES_UPLOAD_PUSH_LIST = "Upload push list size";

        public final static String RESULTDES_DELETE_PASS_PUSH_RESPONSE_UPLOAD = "DeletePassPushResponse upload success";

        public final static String RESULTDES_GET_UPDATE_PASS_LIST = "Get update pass list success";

        public final static String RESULTDES_DEAL_WITH_PASS_DATA_RETURN_401 = "Deal with pass data return 401";

        public final static String RESULTDES_DEAL_WITH_PASS_DATA_DOWNLOAD_PASS_DATA = "Deal with pass data download pass data failed";

        public final static String RESULTDES_DEAL_WITH_PASS_DATA = "Deal with pass data failed";

        public final static String RESULTDES_UPDATE_PASS_STATE_DOWNLOAD_PASS_DATA = "Update pass state download pass data failed";

        public final static String RESULTDES_UPDATE_PASS_LIST_DOWNLOAD_PASS_DATA = "Update pass list download pass data failed";

        public final static String RESULTDES_UPDATE_PASS_LIST_RETURN_401 = "Update pass list download return 401";

        public final static String RESULTDES_GET_THREE_WAY_UPDATES = "Get three-way updates failed";

        public final static String RESULTDES_SAVE_PASS_FILE = "Save pass file failed";

        public final static String RESULTDES_GET_PASS_TOKEN = "Get pass token failed";

        public final static String RESULTDES_UPDATE_PASS_BY_PULL_GET_TOKEN = "Update pass by pull get token failed";

        public final static String RESULTDES_INSERT_PASS_DATA_TO_DB = "Insert pass data to DB failed";

        public final static String RESULTDES_UPDATE_DB_DATA_RENAME_FILE = "Update DB data rename file failed";

        public final static String RESULTDES_INSERT_SECURITY_COMMON_EXCEPTION = "Insert security common exception";

        public final static String RESULTDES_CANCEL_LISTENER_FROM_THE_SERVER = "Cancel listener from the server failed";

        public final static String RESULTDES_PASS_DATA_INFO_LISTS_IS_NULL_OR_SIZE_ZERO = "Pass data info list not correct";

        public final static String RESULTDES_GET_PASS_DATA_IS_NULL = "Pass data info is null";

        public final static String RESULTDES_PASS_TYPE_GROUP_LIST_NULL_OR_SIZE_LESS_THAN_ONE = "Pass type group list not correct";

        public final static String RESULTDES_PASS_CARD_ADD_BUTTON_CLICK = "Pass card add button click";

        /**
         * No EventID or InternalCode field in this file shares the ISSUERID stem, so this
         * description stands alone.
         */
        public final static String RESULTDES_ISSUERID_NOT_SUPPORT = "IssuerId is not support";

        public final static String RESULTDES_CANPASS_RETURNCODE = "CanPass return code";

        public final static String RESULTDES_PASS_EXCUTE_APDU_FAIL = "Pass excute apdu is fail";

        public final static String RESULTDES_PASS_BACKUP_EID_PUSH_SERIALNUMBER_REMOTE_ERROR = "eidSignRemote push serialNumber remote error";

        public final static String RESULTDES_PASS_BACKUP_EID_REMOTE_SIGN_ERROR = "remote eid sign error";

        public final static String RESULTDES_PASS_BACKUP_EID_GET_SERVER_URL_FAIL = "eid server url is not configured";

        public final static String RESULTDES_PASS_BACKUP_EID_NO_EID = "eid sign can't get qrCode";

        public final static String RESULTDES_PASS_BACKUP_EID_NO_SERIALNUMBER = "eid sign can't get serialNumber from server";

        public final static String RESULTDES_PASS_BACKUP_EID_LOCAL_SIGN_ERROR = "local eid sign error";

        public final static String RESULTDES_PASS_BACKUP_EID_ENCRYPT_ERROR = "eid sign encrypt or decrypt from server error";

        public final static String RESULTDES_PASS_BACKUP_EID_GET_QRCODE_ERROR = "eidSign getQrCode fail from server";

        public final static String RESULTDES_PASS_BACKUP_EID_GET_PASS_ERROR = "get signContent from server error";

        public final static String RESULTDES_PASS_BACKUP_EID_REMOTE_SIGN_TIMEOUT_ERROR = "eidSignRemote wait timeout error";

        /**
         * From here on, several names drop the PASS_ part of their EventID counterpart. For
         * example, RESULTDES_BACKUP_GET_MAC_FAIL matches EventID.PASS_BACKUP_GET_MAC_FAIL, so a
         * name-based lookup must allow for the missing prefix.
         */
        public final static String RESULTDES_ACCESS_CARD_REAPEAT = "AccessCard repeat";
        public final static String RESULTDES_ADD_SUCCESS_PASS_DATA = "Add Success pass data";
        public final static String RESULTDES_CLEAR_PASS_DATA = "Clear pass data";
        public final static String RESULTDES_DELETE_PASS_DATA = "Delete pass data by passType";
        public final static String RESULTDES_GET_PASS_DEVICE_ID_FAILED = "Get pass device id failed";
        public final static String RESULTDES_SET_PASS_EXPIRED = "Set pass expired";
        public final static String RESULTDES_BACKUP_APDU_RESULT_FAIL = "Pass backup apdu result fail";
        public final static String RESULTDES_BACKUP_RESET_APPLET_STATE_FAIL = "Pass get backup reset applet state fail";
        public final static String RESULTDES_BACKUP_IMPORT_DISPER_FACTOR = "Pass get backup impopt dispet fail";
        public final static String RESULTDES_BACKUP_GENERATE_PASS_DISPER_FACTOR = "Pass get backup generate pass disper factor fail";
        public final static String RESULTDES_PASS_SET_BACKUP_FAIL_BY_TA = "Pass data set backup by TA fail";
        public final static String RESULTDES_PASS_CLEAR_PASS_DISPER_FACTOR_FAIL = "Pass clear pass disper factor fail";
        public final static String RESULTDES_PASS_AID_ISEMPTY = "Pass get aid is fail";
        public final static String RESULTDES_PASS_GET_PASS_BACKUP_KEY_FAIL = "Pass data get pass backup fail";
        public final static String RESULTDES_PASS_TA_FACTOR_FROM_SERVER = "Pass data ta factor from server fail";
        public final static String RESULTDES_PASS_CHANGE_KEY_FACTOR_IS_EMPTY = "Pass data change factor is empty";
        public final static String RESULTDES_PASS_DATA_INFO_ENCRYPT_FAIL = "Pass data encryypt by TA";
        public final static String RESULTDES_BACKUP_GET_MAC_FAIL = "Pass get backup get mac fail";
        public final static String RESULTDES_GET_WALLET_PASS_BACKUP_FLAG_FAIL = "Pass get wallet pass backup flag fail";
        public final static String RESULTDES_PRODUCT_KEY_FACTOR_FAIL = "Pass product key factor fail";
        public final static String RESULTDES_ENCRYPT_RESULT_FAIL = "Pass product key factor fail";
        public final static String RESULTDES_LOAD_PASS_TA_FACTOR_FAIL = "Pass load pass ta factor fail";
        public final static String RESULTDES_DECRYPT_TA_FACTOR = "Pass decrypt ta factor fail";
        /**
         * Pairs by name with EventID.PASS_REPORT_DATA_EMPTY (071072). No InternalCode field shares
         * this stem.
         */
        public final static String RESULTDES_PASS_REPORT_DATA_EMPTY = "pass report is fail";
        public final static String RESULTDES_PASS_SYNC_FAIL_BY_TA_OR_IMEI = "sync fail is imei or ta flase";
    }
}
