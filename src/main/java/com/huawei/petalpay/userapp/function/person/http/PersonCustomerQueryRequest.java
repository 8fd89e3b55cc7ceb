/*
 * Request body for the customer query, adding only an AliveClientPass to the UserBaseRequest
 * fields; unlike the freeze request, it carries no customer id.
 */
package com.huawei.petalpay.userapp.function.person.http;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.facelive.service.request.AliveClientPass;

@KeepNotProguard
public class PersonCustomerQueryRequest extends UserBaseRequest {
    private AliveClientPass clientPass;

    public AliveClientPass getClientPass() {
        return clientPass;
    }

    public void setClientPass(AliveClientPass clientPass) {
        this.clientPass = clientPass;
    }
}
