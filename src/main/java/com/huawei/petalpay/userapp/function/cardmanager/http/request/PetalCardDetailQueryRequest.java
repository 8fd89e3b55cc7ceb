/*
 * Request that asks for one card's details, identified by a hashed and a masked account number
 * that the caller sets. Both fields stay null until set.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalCardDetailQueryRequest extends UserBaseRequest {
    private String accountNoHash;

    private String accountNoMask;

    /**
     * Explicit no-argument constructor that sets nothing, so both fields start as null.
     */
    public PetalCardDetailQueryRequest() {
    }

    /**
     * Returns the hash exactly as set; this class does not compute it from any account number.
     */
    public String getAccountNoHash() {
        return accountNoHash;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }
}
