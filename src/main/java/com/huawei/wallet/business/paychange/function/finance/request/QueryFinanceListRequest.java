/*
 * Request for finance product data, with the kind of data chosen by a query flag and optionally
 * limited to one product id and a device.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryFinanceListRequest extends PayChangeRequest {
    /**
     * Allowed queryFlag values, which are string digits; the setter accepts any string, so callers
     * should pass one of these constants, for example QUERY_FLAG_LIST for "2".
     */
    public static final String QUERY_FLAG_ALL = "4";

    public static final String QUERY_FLAG_DETAIL = "1";

    public static final String QUERY_FLAG_LIST = "2";

    public static final String QUERY_FLAG_YIELD = "3";

    private String deviceId;

    /**
     * Stored as given, possibly null; no check ties it to the chosen query flag.
     */
    private String productId;

    private String queryFlag;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }
}
