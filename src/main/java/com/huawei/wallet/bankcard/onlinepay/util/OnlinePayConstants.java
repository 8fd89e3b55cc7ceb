/*
 * Shared string and integer constants for the online-pay flow: names of server parameter
 * dictionaries and their items, card type codes, status events, result and error codes, status
 * values, Intent and Bundle keys, and UMPS error codes.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

public class OnlinePayConstants
{
    // 应用名
    public static final String APP_NAME = "Huawei Pay";
    // 服务版本名
    public static final String VERSION_NAME = "1.0.0";
    // 参数字典名
    public static final String DIC_NAME = "online_pay";
    // 公钥字典项
    public static final String PUBLIC_KEY_ITEM = "public_key";
    /**
     * OnlinePayKeyDicsUtil queries dictionary "online_pay", item "public_key", using literals
     * equal to DIC_NAME and PUBLIC_KEY_ITEM, so those values and that query must change together.
     */
    public static final String PUBLIC_KEY_FIRST = "public_key_first";
    public static final String PUBLIC_KEY_SECOND = "public_key_second";
    // 参数字典项
    public static final String PUBLIC_KEY_FIRST_INDEX = "public_key_first_index";
    // 参数字典项
    public static final String PUBLIC_KEY_SECOND_INDEX = "public_key_second_index";
    public static final String SUPPORT_ISSUER = "support_issuer";
    public static final String SUPPORT_COUNTRY = "support_country";
    public static final int RETRY_LIMIT = 3;
    public static final int PIN_MAX_LENGTH = 65;

    public interface TransSupportCardType {
        public static final String CARD_TYPE_DEBIT = "01";
        public static final String CARD_TYPE_CREDIT = "02";
    }

    public interface OnlinePayStatusEvent {
        public static final String EVENT_GET_STATUS = "get_status";
        public static final String EVENT_START_PAY_STATUS = "start_pay_status";
    }

    /**
     * Outcome codes 0 to 2 and the error codes from 100001 upward are separate ranges.
     * OnlinePayResultCallbackUtil.buildResultBundle treats any code other than RESULT_SUCCESS (0)
     * as needing a nested detail bundle.
     */
    public interface OnlinePayResult {
        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_FAILED = 1;
        public static final int RESULT_CANCELLED = 2;
        public static final int ERROR_INIT_ORDER = 100001;
        public static final int ERROR_GET_STATUS = 100002;
        public static final int ERROR_START_PAY = 100003;
        public static final int ERROR_ARQC = 100004;
        public static final int ERROR_PIN = 100005;
        public static final int ERROR_SE = 100006;
        public static final int ERROR_UNKNOWN = 100007;
    }

    /**
     * Only idle (0) and finished (2) are named; no constant is defined for 1.
     */
    public interface OnlinePayStatus {
        public static final int STATUS_IDLE = 0;
        public static final int STATUS_FINISHED = 2;
    }

    /**
     * These keys serve as both Intent extras and Bundle keys. OnlinePayResultCallbackUtil writes
     * the pay_result_* keys as string literals, so renaming one here must be mirrored there.
     */
    public interface OnlinePayIntentKey {
        public static final String TRANS_NUMBER = "tn";
        public static final String AMOUNT = "amount";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String DISCOUNT_AMOUNT = "discount_amount";
        public static final String CURRENCY_CODE = "currencyCode";
        public static final String MERCHANT = "merchant";
        public static final String TIME = "time";
        public static final String PAY_RESULT_CODE = "pay_result_code";
        public static final String PAY_RESULT_STR = "pay_result_str";
        public static final String PAY_RESULT_ERROR_CODE = "pay_result_error_code";
        public static final String PAY_RESULT_ERROR_MSG = "pay_result_error_msg";
        public static final String EXTERNAL_DATA = "online_pay_external_data";
        public static final String REQUEST_ID = "online_pay_request_id";
    }

    /**
     * 网联返回错误码
     */
    public interface OnlinePayUMPSErrorCode {
        /**
         * These codes are strings, so a code from a reply must be compared as text, e.g. "7" and
         * not 7.
         */
        public static final String UMPS_ERROR_CODE_1 = "1";
        public static final String UMPS_ERROR_CODE_2 = "2";
        public static final String UMPS_ERROR_CODE_3 = "3";
        public static final String UMPS_ERROR_CODE_4 = "4";
        public static final String UMPS_ERROR_CODE_5 = "5";
        public static final String UMPS_ERROR_CODE_6 = "6";
        public static final String UMPS_ERROR_CODE_7 = "7";
    }
}
