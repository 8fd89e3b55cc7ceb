/*
 * Holds the int result codes and the string tags, file suffixes and folder names used in pass
 * handling. Constants are sorted by name, not by value, so the members of one code series are
 * scattered. The codes fall into series by their leading digits, 90xxx through 98xxx, and each
 * series shares the theme its names show, such as 92xxx for card writing and 94xxx for card
 * reading.
 */
package com.huawei.wallet.base.pass;

public class PassResponseContants {
    /**
     * The 96xxx apply-transaction and 97xxx begin-transaction codes number their failure checks
     * from 1, for example 97001 for a bad parameter up to 97007 for a failed AUTH0 step.
     */
    public static final int BLUETOOTH_CAR_KEY_APPLY_TRANSACTION_AID_IS_EMPTY = 96003;
    public static final int BLUETOOTH_CAR_KEY_APPLY_TRANSACTION_INVALID_PASSTYPEID = 96001;
    public static final int BLUETOOTH_CAR_KEY_APPLY_TRANSACTION_TACARDINFO_IS_NULL = 96002;
    public static final int BLUETOOTH_CAR_KEY_BEGIN_TRANSACTION_AID_IS_EMPTY = 97003;
    public static final int BLUETOOTH_CAR_KEY_BEGIN_TRANSACTION_EXECUTE_AUTH0_FAIL = 97007;
    public static final int BLUETOOTH_CAR_KEY_BEGIN_TRANSACTION_GET_DATA_FAIL = 97005;
    public static final int BLUETOOTH_CAR_KEY_BEGIN_TRANSACTION_GET_RANDOM_FAIL = 97006;
    public static final int BLUETOOTH_CAR_KEY_BEGIN_TRANSACTION_INVALID_PARAMETER = 97001;
    public static final int BLUETOOTH_CAR_KEY_BEGIN_TRANSACTION_SELECT_AID_FAIL = 97004;
    public static final int BLUETOOTH_CAR_KEY_BEGIN_TRANSACTION_TACARDINFO_IS_NULL = 97002;
    public static final int CANCEL_REGITSE = 91007;
    public static final int CREATE_FILEDIR_FAIL = 91012;
    public static final int DELETE_APPLET_FAILED = 90005;
    public static final int DELETE_APPLET_KEY_FAILED = 90016;
    public static final int DELETE_KEY_PAIRS_FAILED = 90017;
    /**
     * Together with INSERT_PASS_DATA_TYPE and UPDATE_PASS_DATA_TYPE, this is a string tag naming
     * the kind of change made to pass data.
     */
    public static final String DELETE_PASS_DATA_TYPE = "delete";
    public static final int DELETE_PASS_IS_VERIFY_SIGN_FAIL = 93001;
    public static final int DELETE_SINGLE_PASS_FAILED = 90018;
    public static final int DELETE_TA_FAILED = 90006;
    public static final int DELETE_TRUSTEESHIP_IS_ERROR = 90013;
    /**
     * The value 5 lies outside the five-digit scheme and equals no other code here.
     */
    public static final int DELETE_TRUSTEESHIP_IS_ERROR_SERVER_NOT_EXIT = 5;
    public static final String ENCRYPT_DIR = "HuaweiWallet";
    /**
     * A relative path that places the ENCRYPT_DIR folder name under Download.
     */
    public static final String ENCRYPT_DIR_Q = "Download/HuaweiWallet";
    public static final int EXTERNAL_AUTHENTICATION_FAILED = 98002;
    /**
     * This 98xxx code, GET_RANDOM_FAILED and TRANSACATION_FAILED are Strings, so they must be
     * compared as text with equals and cannot be checked with == against int results.
     */
    public static final String EXTERNAL_AUTH_FAILED = "98006";
    public static final String GET_RANDOM_FAILED = "98005";
    public static final int GET_TA_CAR_KEY_TRANS_SIGN_FAILED = 98001;
    public static final int GET_TOKEN_FAIL = 91011;
    public static final int GROUP_IS_NULL = 91008;
    public static final String HWPASS_JSON = "hwpass.json";
    public static final int INIT_ESE_FAIL = 91014;
    public static final String INSERT_PASS_DATA_TYPE = "insert";
    public static final String INVOICE_TOP_PASSTYPE = "hwpass.com.huawei.wallet.pass.invoiceheader";
    public static final int LOAD_TRUSTEESHIP_EXIST = 90014;
    public static final int LOAD_TRUSTEESHIP_IS_ERROR = 90012;
    public static final int MATCH_NO_PASSES = 91005;
    /**
     * Despite its name, this is a result code in the 90xxx series, not a limit on how many passes
     * may exist.
     */
    public static final int MAX_PASS_COUNT = 90004;
    public static final int MESSAGE_IS_NULL = 98003;
    public static final int MESSAGE_TYPE_IS_EMPTY_OR_CANNOT_MATCH = 98004;
    public static final int NETWORK_ERROR = 90010;
    public static final String NORMAL_FILENAME = "common";
    public static final int NOT_NFC_FAIL = 91019;
    public static final int NOT_SUPPORT = 90008;
    public static final int PASS_FILE_ISEXIT = 91013;
    public static final int PHONE_IS_NOT_OWNER = 90011;
    public static final int PHONE_ROM_AND_VERSION_NOT_SUPPORT = 90009;
    public static final int PHONE_ROM_LOW = 90007;
    public static final int QUERY_CAN_ADD_PASS_FAIL = 90002;
    public static final int QUERY_PASS_DEVICE_ID_FAIL = 95001;
    public static final int QUERY_PASS_PUSH_FAIL = 91006;
    public static final int READ_CARD_AID_FAIL = 94002;
    public static final int READ_CARD_EMPTY = 94005;
    public static final int READ_CARD_EMPTY_CONDITION = 94003;
    public static final int READ_CARD_FAILED = 94004;
    public static final int READ_CARD_SIGN_FAIL = 94001;
    public static final int RETURN_FAIL = 91001;
    /**
     * The 999xx access card codes mix signs: 99908 is positive while -99906, -99907 and -99909 are
     * negative, so sign alone does not separate them.
     */
    public static final int RETURN_M4_OVER_LIMIT_ACCESS_CARD = 99908;
    public static final int RETURN_NOT_SUPPORT_ISSUREID_ACCESS_CARD = -99909;
    /**
     * 0 is the only success value; every other int code here is non-zero.
     */
    public static final int RETURN_OK = 0;
    public static final int RETURN_PASS_CANCEL = 91004;
    public static final int RETURN_PASS_FILE_FAIL = 91003;
    public static final int RETURN_PASS_NULL = 91002;
    public static final int RETURN_REPEAT_ACCESS_CARD = -99907;
    public static final int RETURN_REPEAT_ACCESS_NO_PASS = -99906;
    /**
     * SUFFIX and ZIP_SUFFIX include the leading dot, so they can be appended to a base name
     * directly.
     */
    public static final String SUFFIX = ".hwpass";
    public static final int SYSTEM_THRESHOLD_ERROR = 90001;
    public static final String TRANSACATION_FAILED = "98007";
    public static final int UNKNOW_ERROR = 90099;
    public static final int UPDATE_APP_VERSION = 90003;
    public static final String UPDATE_PASS_DATA_TYPE = "update";
    public static final int UPLOAD_TRUSTEESHIP_PASSID_NULL = 90015;
    public static final int VERIFY_PASS_FAIL = 91010;
    public static final int WHITE_CARD_FAIL = 91009;
    /**
     * Sits in the 92xxx write-card series, unlike WHITE_CARD_FAIL at 91009.
     */
    public static final int WHITE_CARD_SAVE_TA = 92009;
    public static final int WRITE_CARD_EID_INFO_EMPTY = 92008;
    public static final int WRITE_CARD_FAIL = 92003;
    public static final int WRITE_CARD_IMPOWER_FAIL = 92005;
    public static final int WRITE_CARD_PARAMETER_EMPTY = 92007;
    public static final int WRITE_CARD_REASON_NULL = 92004;
    public static final int WRITE_CARD_SAVE_KEYSN_FAIL = 92011;
    public static final int WRITE_CARD_SIGN_FAIL = 92001;
    public static final int WRITE_CARD_TEMPORARY_AID_FAIL = 92006;
    public static final int WRITE_CARD_TEMPORARY_PUBLIC_KEY_FAIL = 92002;
    public static final int WRITE_CARD_TEMPORARY_TEE_PUBLIC_KEY_FAIL = 92010;
    public static final String ZIP_SUFFIX = ".zip";
}
