/*
 * Response wrapping one security-info object. QuerySecurityInfoTask reads its registration,
 * password and cut-over flags, and when the object is null it skips all account-state updates.
 */
package com.huawei.petalpay.usercommon.function.security.model.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;

@KeepNotProguard
public class QuerySecurityInfoResponse extends BaseSecurityResponse {

    private PetalPaySecurityInfo securityInfo;

    public PetalPaySecurityInfo getSecurityInfo() {
        return securityInfo;
    }

    public void setSecurityInfo(PetalPaySecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }
}
