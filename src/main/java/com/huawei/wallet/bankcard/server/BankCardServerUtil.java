/*
 * Builds failed card-server responses and reads a result code, as a string or an int, from any
 * CardServerBaseResponse. Error responses carry return code -99, a standard code, a description
 * and the default error info. For a failed response, the reading side prefers the code held in the
 * error info.
 */
package com.huawei.wallet.bankcard.server;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.account.response.QueryUserInfoResponse;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.StringUtil;

public class BankCardServerUtil {
    public static final long DEFAULT_DELAY_MS = 500L;

    /**
     * Fills the given response in place and returns that same object, so a caller can create, fill
     * and return a response in one expression.
     */
    public static <T extends CardServerBaseResponse> T setErrorResponse(T t, String str, String str2) {
        t.setReturnCode(-99);
        t.setStandardCode(str);
        t.setResultDesc(str2);
        t.setErrorInfo(ErrorInfoUtil.getDefaultErrorInfo());
        return t;
    }

    public static <T extends CardServerBaseResponse> T nullResponseError(T t) {
        // Standard code "21" with "response_is_null" marks a missing server answer.
        return setErrorResponse(t, "21", "response_is_null");
    }

    /**
     * Marks a stand-in for a missing user-info response as failed (-99, "response_is_null").
     */
    public static QueryUserInfoResponse fillDefaultResponse(QueryUserInfoResponse response) {
        // Unlike setErrorResponse, this leaves any standard code and error info untouched.
        response.setReturnCode(-99);
        response.setResultDesc("response_is_null");
        return response;
    }

    /**
     * Null gives "-99". A non-zero return code with error info gives that error info's own code
     * string; otherwise the result is the return code as text, so 0 gives "0".
     */
    public static String getResponseCode(CardServerBaseResponse cardServerBaseResponse) {
        if (cardServerBaseResponse == null) {
            return String.valueOf(-99);
        }
        if (cardServerBaseResponse.returnCode != 0 && cardServerBaseResponse.getErrorInfo() != null) {
            return cardServerBaseResponse.getErrorInfo().getErrorCode();
        }
        return String.valueOf(cardServerBaseResponse.returnCode);
    }

    public static int getResponseCodeInt(CardServerBaseResponse cardServerBaseResponse) {
        // The return code, or -99 for null, is the fallback passed to StringUtil.parseInt along
        // with the code string.
        int defaultCode = cardServerBaseResponse == null ? -99 : cardServerBaseResponse.returnCode;
        return StringUtil.parseInt(getResponseCode(cardServerBaseResponse), defaultCode);
    }

    // Other names callers use for the codes above.
    public static int getResultCode(CardServerBaseResponse response) {
        return getResponseCodeInt(response);
    }

    public static String getServerResultCode(CardServerBaseResponse response) {
        return getResponseCode(response);
    }

    public static String getErrorCode(CardServerBaseResponse response) {
        return getResponseCode(response);
    }
}
