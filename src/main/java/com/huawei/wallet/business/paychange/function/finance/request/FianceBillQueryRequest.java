/*
 * Request for one page of finance bill records. It carries the start index, page size and a type
 * filter, plus a device id, on top of PayChangeRequest.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FianceBillQueryRequest extends PayChangeRequest {
    /**
     * Paging values are strings, so beginIndex and pageSize are not range-checked here; the caller
     * must supply valid numeric text.
     */
    private String beginIndex;

    private String deviceId;

    private String pageSize;

    /**
     * Stored as given, with no check against a fixed set of values.
     */
    private String type;

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getType() {
        return this.type;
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

    public void setType(String type) {
        this.type = type;
    }
}
