/*
 * Adapts an AgreementRequest to the rest client: the request goes to the parent constructor, and
 * getCustomRequest supplies its URL-encoded form body.
 */
package com.huawei.petalpay.usercommon.base.agreement.request.base;

import android.content.Context;

import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;

/**
 * Rest client request carrying an agreement request
 */
public class AgreementHttpRestClientRequest extends HttpRestClientRequest {
    private AgreementRequest mRequest;

    public AgreementHttpRestClientRequest(AgreementRequest request,
            Context context, String serverAddr) {
        super(request, context, serverAddr, true);
        this.mRequest = request;
    }

    @Override
    public String getCustomRequest() {
        // A null request gives an empty body; otherwise the body is rebuilt on each call, which
        // queries the account token again.
        return mRequest == null ? "" : mRequest.getRequestStr();
    }
}
