/*
 * Carries the parameters of a paged bill-list query: a cursor, a page size, a query type and a
 * version. Each is a plain field set after construction, and the three constructors only forward
 * to the base request.
 */
package com.huawei.wallet.business.huaweicard.function.bill.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillQueryRequest extends HuaweiCardBaseRequest {
    /**
     * Two string values offered for queryType. setQueryType accepts any string, so nothing here
     * enforces that one of them is used.
     */
    public static final String BILL_QUERY_TYPE_CUR = "1";

    public static final String BILL_QUERY_TYPE_HIS = "2";

    /**
     * Stored as an opaque string cursor rather than a numeric offset, and like the other fields it
     * stays null until set.
     */
    private String beginIndex;

    private int pageSize;

    private String queryType;

    private String version;

    public HCardBillQueryRequest(String businessType) {
        super(businessType);
    }

    public HCardBillQueryRequest(String businessType,
                                 String orderId) {
        super(businessType, orderId);
    }

    public HCardBillQueryRequest(String businessType,
                                 int productCatagory,
                                 String productId, String ratePayChannel,
                                 String totalPeriod) {
        super(businessType, productCatagory, productId, ratePayChannel, totalPeriod);
    }

    public String getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
