/*
 * Maps OTP verification and OTP request error codes to Android string resource ids for user-facing
 * messages. It extends CommonErrorCode, so the general codes and errorMessageMap are reachable
 * through this class too, but they are kept in a separate map. Of the 14 codes declared here, 11
 * have entries. 1014104, 1014109 and 1012105 have none, so looking them up returns null.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OtpVerifyErrorCode extends CommonErrorCode {

    public static final String otpErrorCode1014110 = "1014110";

    public static final String otpErrorCode1014101 = "1014101";

    public static final String otpErrorCode1014102 = "1014102";

    public static final String otpErrorCode1014103 = "1014103";

    public static final String otpErrorCode1014104 = "1014104";

    public static final String otpErrorCode1014105 = "1014105";

    public static final String otpErrorCode1014106 = "1014106";

    public static final String otpErrorCode1014107 = "1014107";

    public static final String otpErrorCode1014109 = "1014109";

    public static final String otpErrorCode1012105 = "1012105";

    public static final String otpErrorCode1014201 = "1014201";

    public static final String otpErrorCode1014202 = "1014202";

    public static final String otpErrorCode1014203 = "1014203";

    public static final String otpErrorCode1014204 = "1014204";

    /**
     * Both 1014106 and 1014110 map to the same code-used message. 1014101, 1014102 and 1014202 to
     * 1014204 fall back to the generic server error resource. The field is public and non-final,
     * so its entries can be changed at runtime.
     */
    public static Map<String, Integer> otpErrorMessageMap = new HashMap<String, Integer>() {
        {
            int serverErrorResId = PayChangeConstant.SERVER_ERROR_RES_ID;
            put(otpErrorCode1014101, serverErrorResId);
            put(otpErrorCode1014102, serverErrorResId);
            put(otpErrorCode1014103, R.string.paychange_otp_code_not_right);
            put(otpErrorCode1014105, R.string.paychange_otp_code_expired);
            put(otpErrorCode1014106, R.string.paychange_otp_code_used);
            put(otpErrorCode1014107, R.string.paychange_otp_code_not_exist);
            put(otpErrorCode1014110, R.string.paychange_otp_code_used);
            put(otpErrorCode1014201, R.string.paychange_get_otpcode_too_fast);
            put(otpErrorCode1014202, serverErrorResId);
            put(otpErrorCode1014203, serverErrorResId);
            put(otpErrorCode1014204, serverErrorResId);
        }
    };

    /**
     * This is an unmodifiable view of otpErrorMessageMap rather than a snapshot, so changes to
     * that map are visible here. It depends on otpErrorMessageMap already being initialized, which
     * is why it is declared after that field.
     */
    public static final Map<String, Integer> otpErrorMessageMapReadOnly =
            Collections.unmodifiableMap(otpErrorMessageMap);
}
