/*
 * Handler contract for one outcome of the in-app flow, plus the fixed result codes reported back
 * to the calling app.
 */
package com.huawei.wallet.business.bancomat.inapp.inter;

import android.app.Activity;

public interface InAppStateStrategy {

    void handle(Activity activity, InAppResult inAppResult);

    /**
     * Each code and desc become the respCode and respMsg query parameters of the return URL built
     * in InAppStateFactory; for example MISSING_PARAM sends respCode=1 and
     * respMsg=Missing%20param.
     */
    public static enum InAppResult {
        SUCCESS(0, "success"),
        MISSING_PARAM(1, "Missing param"),
        VALIDATE_FAILED(2, "Validate Identification Fail"),
        QUERY_PUSH_FAILED(3, "Fail in query push"),
        UNKNOWN_ERROR(99, "Unknown mistake");

        private final Integer code;
        private final String desc;

        private InAppResult(Integer code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public Integer getCode() {
            return this.code;
        }

        public String getDesc() {
            return this.desc;
        }
    }
}
