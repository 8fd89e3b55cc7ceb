/*
 * Holds shared string constants for scan-to-pay code. They cover a key value, numeric type codes,
 * error codes, a status code, and the key names under which order content, name, signature, pay
 * result, banner and bank card data are stored or passed.
 */
package com.huawei.wallet.bankcard.scanpay.constant;

/**
 * 功能描述:扫码支付常量
 *
 */
public class ScanPayConstant {

    public static final String SCAN_PAY_KEY = "987654321";

    public static final String TYPE_10 = "10";
    public static final String TYPE_11 = "11";
    public static final String TYPE_12 = "12";
    public static final String TYPE_14 = "14";
    public static final String TYPE_15 = "15";
    public static final String TYPE_16 = "16";
    public static final String TYPE_20 = "20";
    public static final String TYPE_31 = "31";
    public static final String TYPE_40 = "40";

    /**
     * Error codes
     */
    public interface ErrorCode {
        /**
         * Fields in an interface are implicitly public static final, so callers read them as
         * ScanPayConstant.ErrorCode.CODE_FAILURE without an instance.
         */
        String CODE_E90000001 = "E90000001";
        String CODE_FAILURE = "-1";

        String CODE_06 = "06";
        String CODE_04 = "04";
        String CODE_64 = "64";

    }

    public static final String ORDER_CONTENT_KEY = "orderContent";

    public static final String NAME_KEY = "name";

    public static final String SIGNATURE_KEY = "signature";

    public static final String STATUS_100 = "100";

    public static final String PAY_RESULT_KEY = "payResult";

    public static final String SWIPE_CARD_RESULT_BANNER_KEY = "swipe_card_result_banner";

    public static final String BANKCARD_KEY = "bankcard";
}
