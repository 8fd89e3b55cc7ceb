/*
 * Maps a server error code string to the string resource id of the message to show the user,
 * through one lazily created shared instance. parseServeErrorCode compares the code against the
 * ErrorCodeType constants in a fixed order. Any code of four or more characters that it does not
 * recognise falls through to a generic system-error message.
 */
package com.huawei.petalpay.usercommon.base.otp.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

/**
 * PetalPay Error Code Util
 *
 */
public class PetalPayErrorCodeUtil extends BaseResponse {

    private static final String TAG = "PetalPayErrorCodeUtil";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PetalPayErrorCodeUtil() {
    }


    /**
     * Error code range interface
     *
     */
    public interface ErrorCodeType {

        /**
         * Each of these OTP error codes maps to its own message in parseServeErrorCode.
         */
        String ERROR_TYPE_OTP_VERIFY_CODE_FAILED = "210003";

        String ERROR_TYPE_OTP_SENDING_TOO_FREQUENTLY = "210005";

        String ERROR_TYPE_OTP_SENDING_EXPIRED = "210006";

        String ERROR_TYPE_OTP_SENDING_TIMES_EXCEEDED = "210007";
        /**
         * Token expire
         */
        String ERROR_TYPE_TOKEN_EXPIRED = "400001";

        /**
         * Parameter Exception
         */
        String ERROR_TYPE_COMMON_PARAN_INVALID = "100001";
        /**
         * Data exception
         */
        String ERROR_TYPE_COMMON_DATA_NOT_EXIST = "100002";


        /**
         * Server verify failed
         */
        String ERROR_TYPE_COMMON_SERVER_VERIFY_FAILED = "100003";


    }

    /**
     * volatile, so a thread that sees a non-null instance also sees it fully constructed, which
     * the double-checked locking in getInstance relies on.
     */
    private volatile static PetalPayErrorCodeUtil instance = null;
    private static final byte[] SYNC_LOCK = new byte[0];

    public static PetalPayErrorCodeUtil getInstance() {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PetalPayErrorCodeUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Parsing business interface errorCode
     */
    public Integer parseServeErrorCode(String errorCode) {
        // Generic Error Codes
        // 100001	param error
				LogPetalPay.info("PetalPayErrorCodeUtil", "Errorcod is " + errorCode, false);
        // Result kept when the code is empty, or shorter than four characters and not a network
        // code.
        Integer defaultErr = R.string.petalpay_error_system_error;
        // Short codes are handled apart from the server codes. "-12" and "-11" (three characters
        // each) map to the network failure message, and any other short or empty code keeps
        // petalpay_error_system_error. Codes of four or more characters go through the comparisons
        // below.
        if (TextUtils.isEmpty(errorCode) || errorCode.length() < 4) {
            if ("-12".equals(errorCode) || "-11".equals(errorCode)) {
                defaultErr = R.string.petalpay_network_fail;
            }
        } else if (ErrorCodeType.ERROR_TYPE_COMMON_PARAN_INVALID.equals(errorCode)) {
            LogPetalPay.info(TAG, "param invalid", false);
            defaultErr = R.string.petalpay_common_system_error;
        }
        // 100002	data not exist
        // 100003	server verify failed
        else if (ErrorCodeType.ERROR_TYPE_COMMON_DATA_NOT_EXIST.equals(errorCode)
                || ErrorCodeType.ERROR_TYPE_COMMON_SERVER_VERIFY_FAILED.equals(errorCode)) {
            LogPetalPay.info(TAG, "data not exist", false);
            defaultErr = R.string.petalpay_common_system_error;
        } else if (ErrorCodeType.ERROR_TYPE_OTP_VERIFY_CODE_FAILED.equals(errorCode)) {
            LogPetalPay.info(TAG, "code error", false);
            defaultErr = R.string.petalpay_otp_code_not_right;

        } else if (ErrorCodeType.ERROR_TYPE_OTP_SENDING_TOO_FREQUENTLY.equals(errorCode)) {
            LogPetalPay.info(TAG, "send too frequently", false);
            defaultErr = R.string.petalpay_get_otpcode_too_fast;

        } else if (ErrorCodeType.ERROR_TYPE_OTP_SENDING_EXPIRED.equals(errorCode)) {
            LogPetalPay.info(TAG, "send expired", false);
            defaultErr = R.string.petalpay_otp_code_timeout;

        } else if (ErrorCodeType.ERROR_TYPE_OTP_SENDING_TIMES_EXCEEDED.equals(errorCode)) {
            LogPetalPay.info(TAG, "errors exceeds the limit", false);
            defaultErr = R.string.petalpay_otp_code_times_exceeded;

        } else if (ErrorCodeType.ERROR_TYPE_TOKEN_EXPIRED.equals(errorCode)) {
            LogPetalPay.info(TAG, "token expired", false);
            defaultErr = R.string.petalpay_common_token_invalid;

        } else {
            // Unknown codes of four or more characters, such as "999999", get the common
            // system-error message, the same one used for 100001 to 100003.
            LogPetalPay.info(TAG, "do nothing", false);
            defaultErr = R.string.petalpay_common_system_error;
        }
        return defaultErr;
    }
}
