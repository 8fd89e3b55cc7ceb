/*
 * Maps server error codes of the account flows to localized message resources. The codes are
 * seven-digit strings, and only codes put into errorMessageResIds have a message; a lookup for any
 * other code returns null. Inherits the shared codes of CommonErrorCode.
 */
package com.huawei.wallet.business.paychange.function.account.utils;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.response.CommonErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccountErrorCode extends CommonErrorCode {


    /**
     * The constant's name has eight digits but its value is the seven-digit "1016107"; responses
     * match on the value.
     */
    public static final String errorCode10161072 = "1016107";

    public static final String errorCode1010101 = "1010101";
    public static final String errorCode1010102 = "1010102";

    public static final String errorCode1010201 = "1010201";
    public static final String errorCode1010202 = "1010202";
    public static final String errorCode1010203 = "1010203";

    public static final String errorCode1010501 = "1010501";
    public static final String errorCode1010509 = "1010509";

    public static final String errorCode1013101 = "1013101";
    public static final String errorCode1013102 = "1013102";
    public static final String errorCode1013103 = "1013103";
    public static final String errorCode1013104 = "1013104";

    public static final String errorCode1013201 = "1013201";
    /**
     * Built with a double-brace anonymous HashMap subclass holding seven entries; 1013104 reuses
     * the message resource of 1013103.
     */
    public static Map<String, Integer> errorMessageResIds=new HashMap<String, Integer>(){
        {
            put(errorCode1010501, R.string.paychange_open_account_service_error_1010501);
            put(errorCode1010509, R.string.paychange_open_account_service_error_1010509);
            put(errorCode1013101, R.string.paychange_management_addcard_1013101);
            put(errorCode1013102, R.string.paychange_management_addcard_1013102);
            put(errorCode1013103, R.string.paychange_management_addcard_1013103);
            put(errorCode1013104, R.string.paychange_management_addcard_1013103);
            put(errorCode1013201, R.string.paychange_management_addcard_1013201);
        }
    };
    /**
     * A read-only view over the same map, not a copy, so any later put on errorMessageResIds shows
     * through here.
     */
    public static final Map<String, Integer> unmodifiableErrorMessageResIds=Collections.unmodifiableMap(errorMessageResIds);
}
