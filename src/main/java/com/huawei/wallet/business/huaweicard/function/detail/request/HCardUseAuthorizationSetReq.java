/*
 * Request for setting the authorization state of one agreement type. It carries the agreement type
 * and an authorized flag, both as strings.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardUseAuthorizationSetReq extends HuaweiCardBaseRequest {
    private String agrType;
    /**
     * A string rather than a boolean: whatever text is set is sent as is, and it stays null if
     * never set.
     */
    private String authorized;

    public HCardUseAuthorizationSetReq(String str) {
        super(str);
    }

    public HCardUseAuthorizationSetReq(String str, String str2) {
        super(str, str2);
    }

    public HCardUseAuthorizationSetReq(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getAgrType() {
        return this.agrType;
    }

    public String getAuthorized() {
        return this.authorized;
    }

    public void setAgrType(String agrType) {
        this.agrType = agrType;
    }

    public void setAuthorized(String authorized) {
        this.authorized = authorized;
    }
}
