/*
 * Gson model of an activation reply: BaseResponse plus one result string, with six constants for
 * the values it is compared against.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class McActivateResponse extends BaseResponse {
    /**
     * Compare getResult() with equals against these constants. Matching is case-sensitive, and a
     * null result or text not listed here matches none of them.
     */
    public static final String MC_ACTIVATE_RESP_SUCCESS = "SUCCESS";

    public static final String MC_ACTIVATE_RESP_INCORRECT_TAV = "INCORRECT_TAV";

    public static final String MC_ACTIVATE_RESP_EXPIRED_CODE = "EXPIRED_CODE";

    public static final String MC_ACTIVATE_RESP_INCORRECT_CODE_RETRIES_EXCEEDED =
            "INCORRECT_CODE_RETRIES_EXCEEDED";

    public static final String MC_ACTIVATE_RESP_INCORRECT_CODE = "INCORRECT_CODE";

    public static final String MC_ACTIVATE_RESP_EXPIRED_SESSION = "EXPIRED_SESSION";

    @SerializedName(value = "result")
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
