/*
 * Reply to a zero-quota re-approval submission, carrying a submit result code on top of the base
 * response fields.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardZeroQuotaReapproveResponse extends HuaweiCardBaseResponse {
    /**
     * The three possible submitResult codes: "0" success, "1" freeze failure, "2" re-approval
     * failure.
     */
    public static final String REAPPROVE_SUCCESS = "0";
    public static final String FREEZE_FAIL = "1";
    public static final String REAPPROVE_FAIL = "2";
    /**
     * Left null until set, so it then matches none of the codes above.
     */
    private String submitResult; // 提交结果

    public HCardZeroQuotaReapproveResponse() {
    }

    public void setSubmitResult(String submitResult) {
        this.submitResult = submitResult;
    }

    public String getSubmitResult() {
        return this.submitResult;
    }
}
