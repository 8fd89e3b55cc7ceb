/*
 * Shared request codes, a callback id key, string status values, a ten-minute timeout and grouped
 * certificate query result codes for the safety-lock presenters.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.presenter;

public class Constants {

    public static final int REQUEST_CODE_FIRST = 1001;

    public static final int REQUEST_CODE_SECOND = 1002;

    public static final int REQUEST_CODE_THIRD = 1003;

    public static final String CALLBACK_ID_KEY = "payment_code_callback_id";

    /**
     * Statuses are strings, so compare them with equals, not ==.
     */
    public static final String STATUS_ZERO = "0";

    public static final String STATUS_MINUS_ONE = "-1";

    public static final String STATUS_MINUS_TWO = "-2";

    public static final String STATUS_ONE = "1";

    /**
     * 10分钟：10*60*1000
     */
    public static final long TIMEOUT_MILLIS = 600000L;

    public static final String STATUS_THREE = "3";

    public static final String STATUS_FIVE = "5";

    public interface QueryCertificateFail {
        int ERROR_CODE_1018 = 1018;
        int ERROR_CODE_1019 = 1019;
        int ERROR_CODE_1020 = 1020;
        int ERROR_CODE_1016 = 1016;
        int ERROR_CODE_1017 = 1017;
        /**
         * This is the value CertificateManager.updateCertificateWithRetry logs without retrying.
         */
        int ERROR_CODE_MINUS_13 = -13;
        int ERROR_CODE_MINUS_14 = -14;
    }
    public interface QueryCertificateSucess {
        int SUCCESS_CODE_11111 = 11111;
        int SUCCESS_CODE_11112 = 11112;
    }
}
