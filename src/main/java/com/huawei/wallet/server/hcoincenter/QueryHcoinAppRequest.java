/*
 * Request for the Hcoin app query, adding the country code that both tasks send as shortCountry to
 * the base request fields.
 */
package com.huawei.wallet.server.hcoincenter;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryHcoinAppRequest extends BaseLibCardServerBaseRequest {
    public String shortCountry;

    public String getShortCountry() {
        return this.shortCountry;
    }

    public void setShortCountry(String shortCountry) {
        this.shortCountry = shortCountry;
    }
}
