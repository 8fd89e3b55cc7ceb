/*
 * Sends a person-customer freeze request to the backend gateway and returns the parsed reply.
 * requestFreeze resolves the gateway address for the freeze path under the "PETALPAY" module. It
 * then wraps the request with the Context kept since construction and deserializes the result into
 * PersonCustomerFreezeResponse.
 */
package com.huawei.petalpay.userapp.function.person.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerFreezeRequest;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerFreezeResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

public class PersonCustomerFreezeServiceImpl implements PersonCustomerFreezeService {

    private Context context;

    public PersonCustomerFreezeServiceImpl(Context context) {
        this.context = context;
    }

    public PersonCustomerFreezeResponse requestFreeze(PersonCustomerFreezeRequest request) {
        LogPetalPay.info("PersonCustomerFreezeServiceImpl", "PersonCustomerFreezeResponse start.", false);
        String gwAddr = RestClientUtil.getServerAddress("/cust/api/cust/v1/person/customer/freeze",
                "PETALPAY");
        HttpRestClientRequest requestWrapper = new HttpRestClientRequest(request, context, gwAddr);
        requestWrapper.setModuleName("PETALPAY");
        // The reply is returned directly rather than through a callback; PersonCustomerFreezeTask
        // treats a null result here as failure.
        PersonCustomerFreezeResponse response = requestWrapper.doRestClientRequest(PersonCustomerFreezeResponse.class);
        LogPetalPay.info("PersonCustomerFreezeServiceImpl", "PersonCustomerFreezeResponse end.", false);
        return response;
    }
}
