/*
 * Request for checking one candidate account number. It adds a single num field to
 * HuaweiCardBaseRequest, set through setNum after construction.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccountSwitchNumCheckRequest extends HuaweiCardBaseRequest {

    /**
     * The candidate number is held as a String, so leading zeros survive.
     */
    private String num;

    public AccountSwitchNumCheckRequest(String token) {
        super(token);
    }

    public AccountSwitchNumCheckRequest(String token, String content) {
        super(token, content);
    }

    public AccountSwitchNumCheckRequest(String token, int type, String first, String second, String third) {
        super(token, type, first, second, third);
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
