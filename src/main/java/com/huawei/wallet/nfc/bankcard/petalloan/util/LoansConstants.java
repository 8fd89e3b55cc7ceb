/*
 * Collects the string keys, flags and numeric codes shared by the loan screens, the web listener,
 * the dictionary loader and the analytics reports. Top-level fields cover fragment arguments, the
 * layout of the dictionary JSON and assorted flags. Nested interfaces group related sets, and
 * their fields are implicitly public static final like the top-level ones. Several values serve
 * two roles: KEY_PRODUCT_URL is both a JSON key read by LoanDisManager and an event map key, and
 * KEY_H5_URL_VERSION is both an event name and a map key.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.util;

/**
 * petal loans constant
 *
 */
public class LoansConstants {
    public static final String H5_MODULE_NAME = "PetalLoanH5";

    /**
     * Used by LoanDisManager as the event name and also as the map key holding the chosen URL, or
     * the text dic is empty.
     */
    public static final String KEY_H5_URL_VERSION = "loanH5urlDependVer";

    /**
     * The keys from here to KEY_PRODUCT_URL describe the dictionary value that LoanDisManager
     * parses: a default URL plus a list of entries. Each entry holds a begin client version, an
     * end client version and a URL.
     */
    public static final String KEY_DEFAULT_PRODUCT_URL = "defaultProductUrl";

    /**
     * 动态环境url配置信息列表
     */
    public static final String KEY_URL_LIST = "urlList";


    /**
     * Compared against the installed version code with <=, so the begin bound and the end bound
     * are both inclusive.
     */
    public static final String KEY_BEGIN_CLIENT_VERSION = "beginClientVersion";

    public static final String KEY_END_CLIENT_VERSION = "endClientVersion";

    /**
     * Read as the URL of a matching urlList entry, and reused as the event map key that records
     * where the URL came from.
     */
    public static final String KEY_PRODUCT_URL = "productUrl";

    public static final String KEY_LIVE_CHECK_FLAG = "LiveCheckFlag";

    /**
     * Holds the same string as FLAG_ENABLED, so the two names compare equal.
     */
    public static final String VALUE_TRUE = "1";

    /**
     * Key under which the progress event stores the URL from the latest onPageStarted.
     */
    public static final String KEY_WEBVIEW_URL = "webview_url";

    public static final String KEY_ACTIVITY_CODE = "activityCode";

    public static final String KEY_MAIN_CHANNEL = "mainChannel";

    public static final String CHANNEL_WALLET = "wallet";

    public static final String KEY_OTHER_DATA = "otherData";

    /**
     * Read from the fragment arguments by LoanSafeViewListener and sent under the same key in the
     * progress event.
     */
    public static final String KEY_SUB_CHANNEL = "subChannel";

    public static final String KEY_PRE_HOME_TAB = "preHomeTab";

    public static final String KEY_EXTEND = "extend";

    public static final String KEY_IS_FROM_HOME = "isFromHome";

    public static final int REQUEST_CODE_208 = 208;

    public static final String SP_WALLET_INFO = "petalloan_walletInfo";

    public static final String MODULE_PETAL_LOAN = "petalLoan";

    public static final String STATUS_BAR_LIGHT = "light_status_bar";

    public static final String STATUS_BAR_DARK = "dark_status_bar";

    public static final String FLAG_ENABLED = "1";

    public static final String JS_BRIDGE_NAME = "petal_loan_js";

    public static final String PETAL_LOAN_LOG_ID = "Petalloan_000";

    public static final int DEFAULT_FIVE = 5;

    /**
     * petal loan url parse key constant
     *
     */
    public interface PetalLoansUrlKey {
        String GRID_ICON_NAME_PETALLOAN = "ic_grid_petalloan";

        String URL_KEY_ICON = "icon";
        String URL_KEY_EXT_ATTR = "extAttr";
        String URL_KEY_EXTRA = "extra";
        /**
         * Holds the same string as the top-level KEY_WEBVIEW_URL, so both name one key.
         */
        String URL_KEY_WEBVIEW_URL = "webview_url";
        String URL_KEY_HOME_GRID_THIRD = "homeGridItemThird";
        String URL_KEY_ELDER_GRID_TRANSFER = "elder_homepage_grid_configuration_transfer";
        String URL_KEY_HOME_GRID_ITEM = "homeGridItem";
        String URL_KEY_COMMON_FIELDS = "commonFields";
        String URL_KEY_FIELDS = "fields";
        String URL_KEY_KEY = "key";
        String URL_KEY_VALUE = "value";
    }

    public interface PhoneRootState {
        String ROOT_STATE_NOT_ROOTED = "01";
        String ROOT_STATE_ROOTED = "02";
    }

    public interface BitmapCompressType {
        int COMPRESS_TYPE_0 = 0;
        int COMPRESS_TYPE_1 = 1;
    }

    /**
     * Event map keys and their state values. EVENT_STATE_NONE matches the initial account state in
     * LoansTaskUtils, which resetAccountInfoState restores. EVENT_STATE_ZERO and EVENT_STATE_ONE
     * are what reportLoadState writes for exitResult true and false.
     */
    public interface EventState {
        String EVENT_STATE_NONE = "-1";
        String EVENT_STATE_ZERO = "0";
        String EVENT_STATE_ONE = "1";
        String EVENT_STATE_TWO = "2";
        String EVENT_WEB_VIEW_LOAD_STATE = "web_view_load_state";
        String EVENT_ACCOUNT_INFO_STATE = "get_account_info_state";
        String EVENT_ENTER_LOANS_ACTIVITY = "enter_loans_activity";
        /**
         * Becomes a trace step name with a counter suffix, such as web_view_load_finish_3 on the
         * third full load.
         */
        String EVENT_WEB_VIEW_LOAD_FINISH = "web_view_load_finish";
        String EVENT_WALLET_INFO_START = "get_wallet_info_start";
        String EVENT_WALLET_INFO_FINISH = "get_wallet_info_finish";
        String EVENT_WALLET_INFO_LOGIN_SUCCESS = "get_wallet_info_login_success";
        String EVENT_WALLET_INFO_LOGIN_FAIL = "get_wallet_info_login_fail";
        String EVENT_START_LOANS = "start_loans";
        String EVENT_EXIT_TYPE = "exit_type";
        String EVENT_HOME_TAB_SHOW = "home_tab_show";
        String EVENT_NEED_REAL_NAME_INFO = "need_down_real_name_info";
        String EVENT_REAL_NAME_MSG_CODE = "down_real_name_info_msg_code";
        String EVENT_REAL_NAME_CARD_TYPE = "down_real_name_info_card_type";
        String EVENT_NETWORK_AVAILABLE = "is_network_available";
        String EVENT_FAILING_URL = "failingUrl";
    }

    /**
     * 数据上报常量
     *
     */
    public interface PetalLoanReportKey {
        /**
         * Event names passed to PetalLoanUtil.reportEvent. ACTION_WEB_VIEW_LOAD is also used as a
         * map key in the progress event, and ACTION_LEAVE_ACTIVITY is also reported as a tag.
         */
        String ACTION_EXTEND_SERVICE_CLOSED = "action_petalloan_extend_service_closed";
        String ACTION_ENTER_ACTIVITY = "action_petalloan_enter_activity";
        String ACTION_LEAVE_ACTIVITY = "action_petalloan_leave_activity";
        String ACTION_WEB_VIEW_LOAD = "action_petalloan_web_view_load";
        String ACTION_GET_LOANS_URL = "action_petalloan_get_loans_url";
        String ACTION_URL_EMPTY = "action_petalloan_action_url_empty";
        String ACTION_CHECK_REAL_NAME_INFO = "action_petalloan_check_real_Name_Info";
        String ACTION_DEEPLINK_NEW_INTENT = "action_deeplink_on_new_intent";
        String ACTION_ENTER_LOAN = "action_petalloan_enter_loan";
        String ACTION_LEAVE_LOAN = "action_petalloan_leave_loan";
        String ACTION_WEBVIEW_PROGRESS_CHANGED = "action_webView_progress_changed";
        String ACTION_JS_GET_WALLET_INFO = "action_wallet_js_get_wallet_info";
        String ACTION_JS_REQUEST_AUTH_CODE = "action_wallet_js_request_auth_code";
        String ACTION_JS_OPEN_APP = "action_wallet_js_open_app";
    }

    public interface CommonResultCode {
        int RESULT_CODE_0 = 0;
        int RESULT_CODE_1 = 1;
        int RESULT_CODE_2 = 2;
        int RESULT_CODE_3 = 3;
        int RESULT_CODE_4887 = 4887;
        int RESULT_CODE_4888 = 4888;
        int RESULT_CODE_4889 = 4889;
    }

    public interface ParamsKey {
        String PARAM_EVENT = "event";

        String PARAM_IS_FRONT = "isFront";

        String PARAM_HIGH = "high";

        String PARAM_COMPRESS_SIZE = "compressSize";

        String PARAM_OCR_TYPE = "ocrType";

        String PARAM_NEED_LIVE_VIDEO = "isNeedLiveVideo";

        String PARAM_NEED_OCR = "needOcr";

        String PARAM_IMAGE_SIZE = "imageSize";

        String PARAM_CERTIFICATE_TYPE = "certificateType";

        String PARAM_CARD_TYPE = "cardType";

        String PARAM_CERTIFICATE_INFO_FROM = "certificateInfoFrom";

        String PARAM_CARD_DATA_TYPE = "cardDataType";

        String PARAM_RESULT = "result";

        String PARAM_SUB_TYPE = "subType";

        String PARAM_REDIRECT_INFO = "redirectInfo";

        String PARAM_LINK_NAME = "linkName";

        String PARAM_LINK_URL = "linkUrl";

        String PARAM_LINK_TYPE = "linkType";

        String PARAM_RESERVED = "reserved";

        String PARAM_DATA_LIST = "dataList";

        /**
         * PARAM_KEY and PARAM_VALUE hold the same strings as URL_KEY_KEY and URL_KEY_VALUE in
         * PetalLoansUrlKey.
         */
        String PARAM_KEY = "key";

        String PARAM_VALUE = "value";

        String PARAM_COUPONS = "coupons";
    }

    /**
     * certificate op type constant
     *
     */
    public interface CertificateOpType {
        /**
         * CERT_OP_ALT_1 and CERT_OP_1 hold the same int, as do CERT_OP_ALT_2 and CERT_OP_2, so the
         * value alone cannot tell the two names apart.
         */
        int CERT_OP_ALT_1 = 1;

        int CERT_OP_ALT_2 = 2;

        int CERT_OP_0 = 0;

        int CERT_OP_1 = 1;

        int CERT_OP_2 = 2;

        int CERT_OP_3 = 3;

        int CERT_OP_NEG1 = -1;
    }

    /**
     * ocr image size
     *
     */
    public interface OCRImageSize {
        /**
         * The first two sizes are equal; only the third differs.
         */
        int OCR_IMAGE_SIZE_FIRST = 50;
        int OCR_IMAGE_SIZE_SECOND = 50;
        int OCR_IMAGE_SIZE_THIRD = 640;
    }

    /**
     * protocol info constant
     *
     */
    public interface Protocol {
        String PROTOCOL_URL = "protocol_url";

        String PROTOCOL_NAME = "protocol_name";
    }

    /**
     * photoaddtype constant
     *
     */
    public interface PHOTOADDTYPE {
        String PHOTO_ADD_CAMERA = "camera";

        String PHOTO_ADD_ALBUM = "album";
    }

    /**
     * 客户服务常量
     *
     */
    public interface CustomerServiceKey {
        String KEY_PHONE_NUMBER = "phone_number";

        int SERVICE_TYPE_1 = 1;
        int SERVICE_TYPE_2 = 2;
        int SERVICE_TYPE_3 = 3;
    }

    /**
     * 圈存常量
     *
     */
    public interface LoansToCoinKey {
        String COIN_KEY_SOURCE = "source";

        String COIN_KEY_BANK_ID = "bankId";

        String COIN_KEY_ACTION = "action";

        String COIN_KEY_ID_NO = "idNoStrKey";

        String COIN_KEY_NAME = "nameStrKey";

        String COIN_KEY_EID_NAME = "eidName";

        String COIN_KEY_RECHARGE_AMOUNT = "rechargeAmount";

        String COIN_KEY_OPEN_TYPE = "coinOpenType";

        String COIN_KEY_RECHARGE_VALUE = "RECHARGE_VALUE";
        int COIN_ACTION_1 = 1;
        int COIN_ACTION_2 = 2;
        int COIN_ACTION_3 = 3;
        int COIN_ACTION_4 = 4;
        int COIN_ACTION_5 = 5;

        int COIN_CODE_1000 = 1000;
        int COIN_CODE_1017 = 1017;

        String COIN_OPEN = "open";

        String COIN_CARD_ADD = "cardAdd";

        String COIN_CARD_LIST = "cardList";

        String COIN_RESULT_CODE = "result_code";
    }

    /**
     * operationtype constant
     *
     */
    public interface OperationType {
        String KEY_OPERATION_TYPE = "operationType";
        int OPERATION_TYPE_1 = 1;
        int OPERATION_TYPE_2 = 2;
        int OPERATION_TYPE_3 = 3;
        int OPERATION_TYPE_4 = 4;
        int OPERATION_TYPE_5 = 5;
    }
}
