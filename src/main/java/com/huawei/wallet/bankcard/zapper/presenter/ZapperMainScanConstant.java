package com.huawei.wallet.bankcard.zapper.presenter;

/**
 * Map keys and status strings for the Zapper scan-and-pay flow. The scan presenter reads its
 * params maps with these key values, so changing a value means callers must fill the map under the
 * new key. The status strings are compared against server results, so they must match the server's
 * text exactly, spelling included.
 */
public class ZapperMainScanConstant {

    /**
     * result param key.
     */
    public static final String QR_CODE_MODE = "qrcode_mode";

    /**
     * zapper request param key.
     */
    public static final String KEY_ZAPPER_CODE = "zapperQrCode";

    /**
     * qr code result.
     */
    public static final String QR_CODE_RESULT = "code";

    /**
     * qr code scan result.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT = "result";

    /**
     * qr code scan result cardRefId.
     */
    public static final String QR_CODE_SCAN_PAY_REFID = "cardRefId";

    /**
     * qr code scan result cvv.
     */
    public static final String QR_CODE_SCAN_PAY_CVV = "cvv";

    /**
     * qr code scan pay details query flag.
     */
    public static final String QR_CODE_SCAN_PAY_DETAILS_QUERY_FLAG = "flag";

    /**
     * qr code scan result payment reference.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_PAYMENTREFERENCE = "paymentReference";

    /**
     * qr code scan result customer.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_CUSTOMER = "customer";

    /**
     * qr code scan result amount.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_AMOUNT = "amount";

    /**
     * qr code scan result tip amount.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_TIP_AMOUNT = "tipAmount";

    /**
     * qr code scan result payment method.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_PAYMENT_METHOD = "paymentMethod";

    /**
     * qr code scan result payment utc date.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_PAYMENT_UTCDATE = "paymentUtcDate";

    /**
     * qr code scan result error code.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_ERROR_CODE = "errorCode";

    /**
     * qr code scan result error info.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_ERROR_INFO = "errorInfo";

    /**
     * qr code scan result merchant name.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_MERCHANT_NAME = "merchantName";

    /**
     * qr code scan result order reference.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_ORDERREFERENCE = "orderReference";

    /**
     * qr code scan result reference.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_REFERENCE = "reference";

    /**
     * qr code scan result total amount.
     */
    public static final String QR_CODE_SCAN_PAY_RESULT_TOTAL_AMOUNT = "totalAmount";


    /**
     * qr code scan pay result status.
     */
    public static final String QR_CODE_SCAN_PAY_STATUS_SUCCESS = "success";

    /**
     * qr code scan pay result status.
     */
    public static final String QR_CODE_SCAN_PAY_STATUS_FAIL = "failed";

    /**
     * qr code scan pay result status.
     */
    public static final String QR_CODE_SCAN_PAY_STATUS_REQUIRED_VERIFICATION = "verficationrequired";

    /**
     * qr code scan pay result status.
     */
    public static final String QR_CODE_SCAN_PAY_STATUS_PROCESSING = "processing";

    /**
     * The private constructor keeps this a holder of constants that cannot be instantiated from
     * outside the class.
     */
    private ZapperMainScanConstant()
    {

    }
}
