/*
 * Carries the server's answer to an account-cancellation check, on top of the inherited return
 * code and description. It adds whether cancellation is allowed, a refusal cause and a business
 * name.
 */
package com.huawei.wallet.ui.setting.walletservice;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckAccountResponse extends CardServerBaseResponse {

    // 允许账号注销
    public final static String ALLOW_DEL = "1";

    private static final String TAG = "CheckAccountResponse";

    /**
     * Kept as a string, so compare it with ALLOW_DEL using equals. Null or any value other than
     * "1" is not the allow value.
     */
    private String ifAllow;

    private String refusalCause;

    private String businessName;

    public String getBusinessName() {
        return businessName;
    }

    public String getIfAllow() {
        return ifAllow;
    }

    public String getRefusalCause() {
        return refusalCause;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setIfAllow(String ifAllow) {
        this.ifAllow = ifAllow;
    }

    public void setRefusalCause(String refusalCause) {
        this.refusalCause = refusalCause;
    }

    @Override
    public String toString() {
        // The inherited return code and description are left out, so a logged instance shows only
        // these three fields.
        return "CheckAccountResponse{" + "ifAllow='" + ifAllow + '\'' + ", refusalCause='"
                + refusalCause
                + '\'' + ", businessName='" + businessName + '\'' + '}';
    }
}
