/*
 * Contract for the two fund server queries. Each takes a request object and returns its typed
 * response; FundServerImpl supplies the implementation.
 */
package com.huawei.wallet.business.fund.base.http.server;

import com.huawei.wallet.business.fund.base.http.request.FundOrganUrlRequest;
import com.huawei.wallet.business.fund.base.http.request.FundSupportOrganRequest;
import com.huawei.wallet.business.fund.base.http.response.FundOrganUrlResponse;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;

public interface FundServer {
    FundOrganUrlResponse queryOrganUrl(FundOrganUrlRequest request);

    FundSupportOrganResponse querySupportOrgan(FundSupportOrganRequest request);
}
