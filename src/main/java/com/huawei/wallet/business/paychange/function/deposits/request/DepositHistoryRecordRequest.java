/*
 * Request body for a deposit history query, holding device id, start index, page size and query
 * type as Strings, plus whatever PayChangeRequest adds, such as the bank id that
 * DepositCurrentRatePresenter sets. Page size is text here, so a caller holding an int converts it
 * first, as that presenter does.
 */
package com.huawei.wallet.business.paychange.function.deposits.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 历史记录查询
 */
@KeepNotProguard
public class DepositHistoryRecordRequest extends PayChangeRequest {
    /**
     * Four fixed string codes offered to callers; this class never reads them itself, and
     * setQueryType accepts any string.
     */
    public static final String EXCEPT_PAYMENT_TYPE = "2";
    public static final String HISTORY_PAYMENT_TYPE = "1";
    public static final String INCOME_PAYMENT_TYPE = "3";
    public static final String TOTAL_EXCEPT_PAYMENT_TYPE = "4";
    private String beginIndex;
    private String deviceId;
    private String pageSize;
    private String queryType;

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
