/*
 * Carries the outcome of an order-deletion request through the base response type, either as a
 * bare error code or as a code plus description; the string constants name response JSON keys.
 */
package com.huawei.wallet.server.mybill;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

public class SetMyBillResponse extends RequestResponseBase {
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_DESC = "errorDesc";
    public static final String RESULT = "result";
    public static final String RESULT_CODE = "resultCode";

    public SetMyBillResponse(String errorCode) {
        super(errorCode);
    }

    public SetMyBillResponse(String errorCode, String errorDesc) {
        // The third base-class argument is always passed as an empty string.
        super(errorCode, errorDesc, "");
    }

    public SetMyBillResponse() {
    }
}
