/*
 * Defines the shared string keys, pay-type names, numeric codes and return codes for the open
 * coin-pay flow, plus nested groups for the consume-pay fields and for error code and message
 * pairs. Only constants live here, and the class cannot be extended. Several of these values are
 * compared as literals elsewhere, such as "COIN", "2" and "resultCode", so editing a value here
 * leaves those comparisons unchanged.
 */
package com.huawei.wallet.business.paychange.function.openapppay.common;

public final class OpenCoinPayConstant {

    /**
     * Action names for the confirm and create pay steps; keep both under the same "coin.open.pay."
     * prefix.
     */
    public static final String CONFIRM_PAY_ACTION = "coin.open.pay.confirm";

    /**
     * The adapter compares payType against these same three texts to choose the row label.
     */
    public static final String COIN_PAY_TYPE = "COIN";

    public static final String BANKCARD_PAY_TYPE = "BANKCARD";

    public static final String MFUND_PAY_TYPE = "MFUND";

    public static final String CODE_ZERO = "0";

    public static final String CODE_ONE = "1";

    public static final String CODE_TWO = "2";

    public static final String CODE_THREE = "3";

    public static final String CONSUME_PAY_INFO = "consumePayInfo";

    public static final String CREATE_PAY_ACTION = "coin.open.pay.create";

    /**
     * The entrance registers and unregisters its listener under this exact event name, so both
     * sides must match.
     */
    public static final String GET_CARD_NO_EVENT = "getCoinPayCardNoEvent";

    /**
     * Key under which the entrance reads the result passed to the caller's callback.
     */
    public static final String RESULT_CODE = "resultCode";

    public static final String RESULT_STR = "resultStr";

    /**
     * Field keys matching the six fields of OpenpayConsumePayInfo.
     */
    public interface ConsumePayInfo {
        public static final String CERT_ID = "certId";

        public static final String SIGNATURE = "signature";

        public static final String SIGN_TYPE = "signType";

        public static final String ENCRYPT_TYPE = "encryptType";

        public static final String ENCRYPT_KEY = "encryptKey";

        public static final String ENCRYPT_DATA = "encryptData";
    }

    /**
     * Each failure code comes with a message constant right after it; keep the pairs together when
     * adding codes.
     */
    public interface OpenCoinPayReturnCode {
        public static final String CREATE_SIGN_FAIL_CODE = "20001";

        public static final String CREATE_SIGN_FAIL_MSG = "create open pay check sign fail";

        public static final String WALLET_SIGN_FAIL_CODE = "20002";

        public static final String WALLET_SIGN_FAIL_MSG = "wallet check sign fail";

        public static final String NO_PAY_METHOD_CODE = "20003";

        public static final String NO_PAY_METHOD_MSG = "wallet has no valid pay method";

        public static final String USER_CANCEL_CODE = "20004";

        public static final String USER_CANCEL_MSG = "pay method is cancel by user";

        public static final String CONFIRM_REQUEST_FAIL_CODE = "20010";

        public static final String CONFIRM_REQUEST_FAIL_MSG = "confirm open pay request fail";

        /**
         * Plain int result values, separate from the string codes above.
         */
        public static final int RESULT_NORMAL = 0;

        public static final int RESULT_ALT = 1;

        public static final int RESULT_OTHER = 2;

    }
}
