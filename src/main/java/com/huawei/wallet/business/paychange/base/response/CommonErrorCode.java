/*
 * Maps pay-change server error codes to Android string resource ids so that callers can pick a
 * message to show. Codes 1016101 to 1016106 all map to PayChangeConstant.SERVER_ERROR_RES_ID, and
 * 1016107 maps to the account-not-exist string. The codes 1016110, 1016113, 1016130 and 1016132
 * are declared but have no entry, so a lookup for them returns null.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CommonErrorCode {

    public static final String errorCode1016101 = "1016101";

    public static final String errorCode1016102 = "1016102";

    public static final String errorCode1016103 = "1016103";

    public static final String errorCode1016113 = "1016113";

    public static final String errorCode1016104 = "1016104";

    public static final String errorCode1016105 = "1016105";

    public static final String errorCode1016106 = "1016106";

    public static final String errorCode1016107 = "1016107";

    public static final String errorCode1016110 = "1016110";

    public static final String errorCode1016130 = "1016130";

    public static final String errorCode1016132 = "1016132";

    /**
     * Filled by a double-brace initializer, which creates an anonymous HashMap subclass. The field
     * is public, static and not final, so other code can still add or replace entries.
     */
    public static Map<String, Integer> errorMessageMap = new HashMap<String, Integer>() {
        {
            int serverErrorResId = PayChangeConstant.SERVER_ERROR_RES_ID;

            put(errorCode1016101, serverErrorResId);
            put(errorCode1016102, serverErrorResId);
            put(errorCode1016103, serverErrorResId);
            put(errorCode1016104, serverErrorResId);
            put(errorCode1016105, serverErrorResId);
            put(errorCode1016106, serverErrorResId);

            put(errorCode1016107, R.string.paychange_error_account_not_exist);

        }
    };

    /**
     * This is a view of errorMessageMap, not a copy, so later writes to the mutable map show
     * through it. It must stay declared after errorMessageMap: static fields initialize in textual
     * order, and wrapping a still-null map would throw.
     */
    public static final Map<String, Integer> errorMessageMapReadOnly =
            Collections.unmodifiableMap(errorMessageMap);
}
