/*
 * Request body for a customer freeze call, carrying the customer id to act on and an
 * AliveClientPass in addition to the UserBaseRequest fields.
 */
package com.huawei.petalpay.userapp.function.person.http;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.facelive.service.request.AliveClientPass;

@KeepNotProguard
public class PersonCustomerFreezeRequest extends UserBaseRequest {
    private String custId;
    /**
     * Both fields are null until set, and nothing here checks them before the request is sent.
     */
    private AliveClientPass clientPass;

    public AliveClientPass getClientPass() {
        return clientPass;
    }

    public String getCustId() {
        return custId;
    }

    public void setClientPass(AliveClientPass clientPass) {
        this.clientPass = clientPass;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }
}
