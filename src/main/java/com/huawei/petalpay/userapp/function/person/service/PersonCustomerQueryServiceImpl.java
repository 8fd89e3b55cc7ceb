/*
 * Posts a person-customer query to the backend gateway and hands back the parsed reply.
 * requestQuery looks up the gateway address for the query path under the "PETALPAY" module. It
 * wraps the request with the stored Context and deserializes the answer into
 * PersonCustomerQueryResponse.
 */
package com.huawei.petalpay.userapp.function.person.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerQueryRequest;
import com.huawei.petalpay.userapp.function.person.http.PersonCustomerQueryResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

public class PersonCustomerQueryServiceImpl implements PersonCustomerQueryService {

    private Context context;

    public PersonCustomerQueryServiceImpl(Context context) {
        this.context = context;
    }

    public PersonCustomerQueryResponse requestQuery(PersonCustomerQueryRequest request) {
        LogPetalPay.info("PersonCustomerQueryServiceImpl", "PersonCustomerQueryResponse start.", false);
        String gwAddr = RestClientUtil.getServerAddress("/cust/api/cust/v1/person/customer/query",
                "PETALPAY");
        HttpRestClientRequest requestWrapper = new HttpRestClientRequest(request, context, gwAddr);
        requestWrapper.setModuleName("PETALPAY");
        // Returned as is to the caller; PersonCustomerQueryTask replaces a null value with a "-99"
        // failure response.
        PersonCustomerQueryResponse response = requestWrapper.doRestClientRequest(PersonCustomerQueryResponse.class);
        LogPetalPay.info("PersonCustomerQueryServiceImpl", "PersonCustomerQueryResponse end.", false);
        return response;
    }
}
